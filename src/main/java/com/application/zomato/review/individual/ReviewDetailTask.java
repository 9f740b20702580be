/*
 * Fetches one review by id on a background thread, then merges it into IndividualReview's shared
 * reviews list and pageLoaded array on the main thread. The layout's tag is compared with the
 * position the load was started for, so a page now showing another position keeps its views while
 * the data is still stored. A failed load on the same page installs a ReloadClickListener, which
 * runs this task again. The owner's destroyed flag is checked first, so nothing is touched after
 * the screen is gone.
 */
package com.application.zomato.review.individual;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model.Review;

/**
 * Loads one review with its comments for a pager page. Params: pager position, review id and the
 * page layout. On success the review takes its slot, the page counts as loaded and is bound; on
 * failure the page shows the retry panel.
 */
class ReviewDetailTask extends AsyncTask<Object, Void, Review> {

    /**
     * Used both to register the result type below and as the type key in getFresh, so the two must
     * stay equal.
     */
    static final String TAG = "review_detail";

    static {
        // Pairs TAG with Review once per class load, before any getFresh call with TAG, whose
        // result is cast to Review.
        CacheManager.registerType(TAG, Review.class);
    }

    final IndividualReview individualReview;
    /**
     * Set in doInBackground from the params, then read in onPostExecute; each task instance serves
     * one load only.
     */
    private int position;
    private LinearLayout layout;

    ReviewDetailTask(IndividualReview individualReview) {
        this.individualReview = individualReview;
    }

    @Override
    protected Review doInBackground(Object... params) {
        position = ((Integer) params[0]).intValue();
        int reviewId = ((Integer) params[1]).intValue();
        layout = (LinearLayout) params[2];
        String url = AppUtils.BASE_URL + "review_details.json?review_id=" + reviewId
                + AppUtils.getUrlParams(individualReview.getApplicationContext());
        return (Review) CacheManager.getFresh(url, TAG, -1);
    }

    @Override
    protected void onPostExecute(Review review) {
        if (individualReview.destroyed) {
            return;
        }
        // The tag is read as the position the layout shows now; false means the page moved on
        // while loading, so views are left alone below.
        boolean samePage = position == ((Integer) layout.getTag()).intValue();
        // A null result or an id of 0 or less counts as failure; the list is left unchanged and
        // only a same-page layout shows the retry panel.
        if (review == null || review.getIdValue() <= 0) {
            if (samePage) {
                layout.findViewById(R.id.zreview_progress_container).setVisibility(View.GONE);
                layout.findViewById(R.id.zreview_no_data_container).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.empty_text)).setText(
                        AppUtils.isNetworkAvailable(individualReview) ? R.string.error_try_again : R.string.no_internet_message);
                layout.findViewById(R.id.zreview_no_data_retry).setOnClickListener(new ReloadClickListener(individualReview, layout, position));
            }
            return;
        }
        // a review loaded alone keeps the restaurant or user the list had already attached
        if (position < individualReview.reviews.size() && individualReview.reviews.get(position) != null) {
            // Only restaurant and user are carried over, and only when the new review lacks them;
            // every other field comes from the new review.
            Review previous = individualReview.reviews.get(position);
            if (review.getRestaurant() == null && previous.getRestaurant() != null) {
                review.setRestaurant(previous.getRestaurant());
            }
            if (review.getUser() == null && previous.getUser() != null) {
                review.setUser(previous.getUser());
            }
            individualReview.reviews.set(position, review);
        } else if (position < individualReview.reviews.size()) {
            individualReview.reviews.set(position, review);
        } else {
            // Pads with empty Review objects so the review lands at its own index; e.g. size 2 and
            // position 5 add placeholders at 2, 3 and 4, then the review at 5.
            for (int i = individualReview.reviews.size(); i < position; i++) {
                individualReview.reviews.add(new Review());
            }
            individualReview.reviews.add(review);
        }
        // pageLoaded has a fixed length, so a position past its end stores the review without
        // marking the page loaded.
        if (position < individualReview.pageLoaded.length) {
            individualReview.pageLoaded[position] = true;
        }
        if (samePage) {
            layout.findViewById(R.id.zreview_progress_container).setVisibility(View.GONE);
            // The comment header is set up before the page is bound.
            individualReview.setupCommentHeader(layout);
            individualReview.bindReviewPage(layout, position);
        }
        // Checked apart from samePage: the icons follow the pager's current item even when the
        // layout that asked is showing another position.
        if (individualReview.viewPager.getCurrentItem() == position) {
            individualReview.updateIconsVisibility();
        }
    }
}
