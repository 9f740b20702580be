/*
 * Restarts the load of a page whose review failed: the click swaps the retry panel back to the
 * spinner and starts a new ReviewDetailTask for the same position and layout, which shows the page
 * or the retry panel again.
 */
package com.application.zomato.review.individual;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.application.zomato.R;

/**
 * Retry on a page whose review could not be loaded: shows the spinner and loads the review at
 * that position again.
 */
class ReloadClickListener implements View.OnClickListener {
    final IndividualReview review;
    final LinearLayout layout;
    final int position;

    ReloadClickListener(IndividualReview review, LinearLayout layout, int position) {
        this.review = review;
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        layout.findViewById(R.id.zreview_progress_container).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.zreview_no_data_container).setVisibility(View.GONE);
        // Prefers the id of the review already in that slot and falls back to the screen's
        // reviewId when the slot is out of range, null or has an id of 0 or less; e.g. slot 3
        // holding a placeholder with id 0 reloads review.reviewId.
        int reviewId = position < review.reviews.size() && review.reviews.get(position) != null
                && review.reviews.get(position).getIdValue() > 0 ? review.reviews.get(position).getIdValue() : review.reviewId;
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new ReviewDetailTask(review).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new Object[]{Integer.valueOf(position), Integer.valueOf(reviewId), layout});
    }
}
