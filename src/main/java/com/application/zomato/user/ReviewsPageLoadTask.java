/*
 * Loads one more page of a user's reviews or blog posts on a background thread and appends it to
 * the MyReviews screen. The background step builds a userdetails URL from the start offset passed
 * to execute and fetches it through CacheManager. When the profile shown is the viewer's own, the
 * cached own-profile entry is extended with the new page and stored again. On the UI thread the
 * page is added to the user and the adapter. The list footer is then removed once everything is
 * loaded, or switched to a retry message when the load came back empty. Review and blog mode are
 * chosen the same way throughout: any reviewType other than BLOG_TYPE, including null, means
 * reviews.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;
import com.zomato.model.Review;

import java.util.ArrayList;

class ReviewsPageLoadTask extends AsyncTask {
    final MyReviews reviews;

    ReviewsPageLoadTask(MyReviews myReviews) {
        super();
        reviews = myReviews;
    }

    @Override
    protected Object doInBackground(Object params[]) {
        // The raw AsyncTask hands over Object[], so the array is copied into Integer[]; the first
        // element must be an Integer start offset or the copy throws.
        return fetchReviewPage(java.util.Arrays.copyOf(params, params.length, Integer[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        showReviewPage((ArrayList)result);
    }

    protected ArrayList<Review> fetchReviewPage(Integer params[]) {
        ArrayList<Review> page;
        try {
            int start = params[0].intValue();
            // Each request asks for 5 items from the start offset; for example, start 10 fetches
            // items 10 to 14 of the chosen type.
            String url = (new StringBuilder()).append(AppUtils.BASE_URL).append("userdetails.json/").append(reviews.user.getId()).append("?browser_id=").append(reviews.currentUserId).append("&type=").append(reviews.reviewType).append("&start=").append(start).append("&count=5").append(AppUtils.getUrlParams(reviews.getApplicationContext())).toString();
            // An empty list is the result when no profile comes back; null is the result only on
            // an exception or when the profile has no list of that type.
            page = new ArrayList<Review>();
            UserProfile userprofile = (UserProfile)CacheManager.get(url, "UserData", 86400);
            if (userprofile != null) {
                if(reviews.reviewType == null || !reviews.reviewType.equals(AppUtils.BLOG_TYPE)) {
                    page = userprofile.getReviews();
                } else {
                    page = userprofile.getBlogPosts();
                }
            }
            // Own profile means the shown user's id equals currentUserId; only then is the
            // separate "type=info" cache entry updated.
            if(reviews.user != null && reviews.user.getId() == reviews.currentUserId) {
                UserProfile ownProfile = (UserProfile)CacheManager.get((new StringBuilder()).append(AppUtils.BASE_URL).append("userdetails.json/").append(reviews.currentUserId).append("?browser_id=").append(reviews.currentUserId).append("&type=info&&").append(AppUtils.getUrlParams(reviews.getApplicationContext())).toString(), "UserData");
                // Only non-empty pages are merged, so an empty result leaves the cached own
                // profile as it was.
                if(ownProfile != null && page != null && page.size() > 0) {
                    if(reviews.reviewType == null || !reviews.reviewType.equals(AppUtils.BLOG_TYPE)) {
                        ownProfile.addReviews(page);
                    } else {
                        ownProfile.addBlogPosts(page);
                    }
                    // The put uses the same key string as the get above, so the merged profile
                    // replaces that cache entry.
                    CacheManager.put((new StringBuilder()).append(AppUtils.BASE_URL).append("userdetails.json/").append(reviews.currentUserId).append("?browser_id=").append(reviews.currentUserId).append("&type=info&&").append(AppUtils.getUrlParams(reviews.getApplicationContext())).toString(), ownProfile, "UserData", 86400);
                }
            }
        } catch(Exception exception) {
            exception.printStackTrace();
            page = null;
        }
        return page;
    }

    protected void showReviewPage(ArrayList<Review> page)
    {
        if(page != null && page.size() > 0)
        {
            if(reviews.reviewType == null || !reviews.reviewType.equals(AppUtils.BLOG_TYPE))
            {
                reviews.user.addReviews(page);
                reviews.adapter.reviews.addAll(page);
                // The footer comes off when the adapter holds as many items as the user's total;
                // for example, total 12 with 10 shown plus a page of 2 reaches 12 and removes it.
                if(reviews.adapter.reviews.size() == reviews.user.getReviewsCount())
                {
                    ListView listview = (ListView)reviews.findViewById(R.id.reviews_list);
                    if(listview.getFooterViewsCount() > 0 && reviews.footerLayout != null)
                        listview.removeFooterView(reviews.footerLayout);
                }
            } else
            {
                reviews.user.addBlogPosts(page);
                reviews.adapter.reviews.addAll(page);
                if(reviews.adapter.reviews.size() == reviews.user.getBlogsCount())
                {
                    ListView listview1 = (ListView)reviews.findViewById(R.id.reviews_list);
                    if(listview1.getFooterViewsCount() > 0 && reviews.footerLayout != null)
                        listview1.removeFooterView(reviews.footerLayout);
                }
            }
            // Called only when items were added, so an empty result does not redraw the list.
            reviews.adapter.notifyDataSetChanged();
        } else
        if(reviews.reviewType == null || !reviews.reviewType.equals(AppUtils.BLOG_TYPE))
        {
            // An empty result while items are still missing shows the retry text in the footer; if
            // the list is already complete, nothing changes.
            if(reviews.adapter.reviews.size() < reviews.user.getReviewsCount())
            {
                reviews.isEmptyState = true;
                reviews.footerLayout.findViewWithTag("progress").setVisibility(View.GONE);
                reviews.footerLayout.findViewWithTag("retry_text").setVisibility(View.VISIBLE);
            }
        } else
        if(reviews.adapter.reviews.size() < reviews.user.getBlogsCount())
        {
            reviews.isEmptyState = true;
            reviews.footerLayout.findViewWithTag("progress").setVisibility(View.GONE);
            reviews.footerLayout.findViewWithTag("retry_text").setVisibility(View.VISIBLE);
        }
        // Cleared on every outcome, so another page load can start after this one finishes,
        // whatever the result.
        reviews.isPaused = false;
    }
}
