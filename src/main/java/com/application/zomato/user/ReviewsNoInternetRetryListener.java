/*
 * Retry handler for the no-internet state of MyReviews: it hides the no-internet container, shows
 * the list progress bar and runs UserDetailsLoadTask again on the thread pool executor.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class ReviewsNoInternetRetryListener implements View.OnClickListener {
    final MyReviews reviews;

    ReviewsNoInternetRetryListener(MyReviews myReviews) {
        this.reviews = myReviews;
    }

    @Override
    public void onClick(View v) {
        this.reviews.findViewById(R.id.review_no_internet_container).setVisibility(View.GONE);
        this.reviews.findViewById(R.id.list_progress_bar_reviews).setVisibility(View.VISIBLE);
        new UserDetailsLoadTask(this.reviews).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
