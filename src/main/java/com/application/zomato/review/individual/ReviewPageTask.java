/*
 * Fetches a stretch of reviews from the endpoint chosen by IndividualReview.pageSource and hands
 * it to populateReviews at its start offset. Afterwards it reads the position from the asking
 * layout's tag and chains a ReviewDetailTask for that slot, so the list page always loads before
 * the single review. The destroyed flag stops both steps once the screen is gone; a null page
 * skips the merge but still starts the detail load.
 */
package com.application.zomato.review.individual;

import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.google.gson.reflect.TypeToken;
import com.zomato.model.Review;

import java.util.ArrayList;

/**
 * Loads a stretch of the list the pager walks through (a restaurant's, a user's or a subzone's
 * reviews). Params: start, the list owner's id, the page layout that asked, a flag and the count.
 * The reviews take their slots; then the page that asked loads its own review in full.
 */
class ReviewPageTask extends AsyncTask<Object, Void, ArrayList<Review>> {

    /**
     * Must match the type key given to getFresh, so the registered list type applies to this
     * task's results.
     */
    static final String TAG = "review_page";

    static {
        // The anonymous TypeToken keeps the generic ArrayList<Review> type, which a plain class
        // literal cannot carry.
        CacheManager.registerType(TAG, new TypeToken<ArrayList<Review>>() {}.getType());
    }

    final IndividualReview individualReview;
    private int start;
    private LinearLayout layout;

    ReviewPageTask(IndividualReview individualReview) {
        this.individualReview = individualReview;
    }

    @Override
    protected ArrayList<Review> doInBackground(Object... params) {
        start = ((Integer) params[0]).intValue();
        int ownerId = ((Integer) params[1]).intValue();
        layout = (LinearLayout) params[2];
        // The count is read from params[4]; params[3] is not read here.
        int count = ((Integer) params[4]).intValue();
        String url;
        // "respage" asks for a restaurant's reviews with reviewsType and sortString, "expertspage"
        // for a subzone's reviews of userId, and any other value for the owner's own user reviews.
        if (individualReview.pageSource.equals("respage")) {
            url = AppUtils.BASE_URL + "restaurant_reviews.json?res_id=" + ownerId + "&type=" + individualReview.reviewsType
                    + "&sort=" + individualReview.sortString;
        } else if (individualReview.pageSource.equals("expertspage")) {
            url = AppUtils.BASE_URL + "subzone_reviews.json?subzone_id=" + ownerId + "&user_id=" + individualReview.userId;
        } else {
            url = AppUtils.BASE_URL + "user_reviews.json?user_id=" + ownerId;
        }
        // All three URLs already carry a query string, so the paging and common params are
        // appended with "&".
        url += "&start=" + start + "&count=" + count + AppUtils.getUrlParams(individualReview.getApplicationContext());
        return (ArrayList<Review>) CacheManager.getFresh(url, TAG, -1);
    }

    @Override
    protected void onPostExecute(ArrayList<Review> page) {
        if (individualReview.destroyed) {
            return;
        }
        if (page != null) {
            individualReview.populateReviews(page, individualReview.pageSource, start);
        }
        // The position comes from the layout's tag at completion, not from start, so it follows
        // whatever page the layout shows now.
        int position = ((Integer) layout.getTag()).intValue();
        // Id 0 is passed when the slot is out of range or null.
        int reviewId = position < individualReview.reviews.size() && individualReview.reviews.get(position) != null
                ? individualReview.reviews.get(position).getIdValue() : 0;
        new ReviewDetailTask(individualReview).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new Object[]{Integer.valueOf(position), Integer.valueOf(reviewId), layout});
    }
}
