/*
 * Footer retry handler for MyReviews: it swaps the retry text for the progress view and loads the
 * next page, starting at the current adapter size.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;

class ReviewsRetryListener implements View.OnClickListener {
    final MyReviews reviews;

    ReviewsRetryListener(MyReviews myReviews) {
        this.reviews = myReviews;
    }

    @Override
    public void onClick(View v) {
        // isPaused is set first so that ReviewsScrollListener does not start a second load while
        // this one runs.
        this.reviews.isPaused = true;
        this.reviews.isEmptyState = false;
        this.reviews.footerLayout.findViewWithTag("progress").setVisibility(View.VISIBLE);
        this.reviews.footerLayout.findViewWithTag("retry_text").setVisibility(View.GONE);
        new ReviewsPageLoadTask(this.reviews).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{this.reviews.adapter.reviews.size()});
    }
}
