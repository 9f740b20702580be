/*
 * Loads one page of a user's reviews or blog posts for UserReviewsTask from CacheManager on a
 * background thread, then appends it on the UI thread. The offset arrives as the first Integer
 * parameter. loadReviews returns the page, an empty list on a cache miss, or null on any
 * exception, and showReviews turns that result into list updates or a retry footer.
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

class UserReviewsLoader extends AsyncTask {
    final UserReviewsTask page;

    UserReviewsLoader(UserReviewsTask page) {
        this.page = page;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The Object[] from AsyncTask is copied into an Integer[]; a non-Integer argument would
        // throw ArrayStoreException here, outside the try block in loadReviews.
        return loadReviews(java.util.Arrays.copyOf(params, params.length, Integer[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        showReviews((ArrayList) result);
    }

    protected ArrayList<Review> loadReviews(Integer... offset) {
        String cache_key;
        ArrayList<Review> reviews = null;
        try {
            int nOffset = offset[0];
            // The page key asks for 5 entries from the offset, so offset 10 gives
            // start=10&count=5. An empty argument array fails at offset[0] and ends in the catch
            // block, which returns null.
            cache_key = AppUtils.BASE_URL + "userdetails.json/" + this.page.userId + "?browser_id=" + this.page.viewerId + "&type=" + this.page.reviewType + "&start=" + nOffset + "&count=" + 5 + AppUtils.getUrlParams(this.page.activity.getApplicationContext());
            reviews = new ArrayList<>();
            UserProfile tmpUserData = (UserProfile) CacheManager.get(cache_key, "UserData", 86400);
            if (tmpUserData != null) {
                if (this.page.reviewType == null || !this.page.reviewType.equals(AppUtils.TYPE_BLOG)) {
                    reviews = tmpUserData.getReviews();
                } else {
                    reviews = tmpUserData.getBlogPosts();
                }
            }
            // Only when the loaded profile is the viewer's own is the page also merged into the
            // viewer's cached info entry; otherwise the page is returned as is.
            if (this.page.userData == null || this.page.userData.getId() != this.page.viewerId) {
                return reviews;
            }
            cache_key = AppUtils.BASE_URL + "userdetails.json/" + this.page.viewerId + "?browser_id=" + this.page.viewerId + "&type=info&" + AppUtils.getUrlParams(this.page.activity.getApplicationContext());
            UserProfile userData = (UserProfile) CacheManager.get(cache_key, "UserData");
            // The merge needs both a cached info entry and a non-empty page. The entry is then
            // written back under the same key it was read from.
            if (userData == null || reviews == null || reviews.size() <= 0) {
                return reviews;
            }
            if (this.page.reviewType == null || !this.page.reviewType.equals(AppUtils.TYPE_BLOG)) {
                userData.addReviews(reviews);
            } else {
                userData.addBlogPosts(reviews);
            }
            CacheManager.put(AppUtils.BASE_URL + "userdetails.json/" + this.page.viewerId + "?browser_id=" + this.page.viewerId + "&type=info&" + AppUtils.getUrlParams(this.page.activity.getApplicationContext()), userData, "UserData", 86400);
            return reviews;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void showReviews(ArrayList<Review> reviews) {
        // An empty or failed page, while fewer items are shown than the user's total, sets
        // endReached and shows the retry text in the footer. If every item is already shown,
        // nothing changes.
        if (reviews == null || reviews.size() <= 0) {
            if (this.page.reviewType == null || !this.page.reviewType.equals(AppUtils.TYPE_BLOG)) {
                if (this.page.adapter.reviews.size() < this.page.userData.getReviewsCount()) {
                    this.page.endReached = true;
                    this.page.footerLayout.findViewWithTag("progress").setVisibility(View.GONE);
                    this.page.footerLayout.findViewWithTag("retry_text").setVisibility(View.VISIBLE);
                }
            } else if (this.page.adapter.reviews.size() < this.page.userData.getBlogsCount()) {
                this.page.endReached = true;
                this.page.footerLayout.findViewWithTag("progress").setVisibility(View.GONE);
                this.page.footerLayout.findViewWithTag("retry_text").setVisibility(View.VISIBLE);
            }
        } else {
            if (this.page.reviewType == null || !this.page.reviewType.equals(AppUtils.TYPE_BLOG)) {
                this.page.userData.addReviews(reviews);
                this.page.adapter.reviews.addAll(reviews);
                // When the shown count reaches the user's total, the footer is removed, so no
                // further progress or retry view is shown.
                if (this.page.adapter.reviews.size() == this.page.userData.getReviewsCount()) {
                    ListView listView = (ListView) this.page.parentView.findViewById(R.id.reviews_list);
                    if (listView.getFooterViewsCount() > 0 && this.page.footerLayout != null) {
                        listView.removeFooterView(this.page.footerLayout);
                    }
                }
            } else {
                this.page.userData.addBlogPosts(reviews);
                this.page.adapter.reviews.addAll(reviews);
                if (this.page.adapter.reviews.size() == this.page.userData.getBlogsCount()) {
                    ListView listView2 = (ListView) this.page.parentView.findViewById(R.id.reviews_list);
                    if (listView2.getFooterViewsCount() > 0 && this.page.footerLayout != null) {
                        listView2.removeFooterView(this.page.footerLayout);
                    }
                }
            }
            this.page.adapter.notifyDataSetChanged();
        }
        // loadingMore is cleared on every path through this method.
        this.page.loadingMore = false;
    }
}
