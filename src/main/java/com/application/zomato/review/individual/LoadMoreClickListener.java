/*
 * Starts fetching a review's next batch of management replies when load more is tapped, swapping
 * the link for a progress indicator first. The task receives what it needs to pick up where the
 * loaded replies end and to find its page again.
 */
package com.application.zomato.review.individual;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.application.zomato.R;
import com.zomato.model.Review;

/**
 * "Load more" under the management replies of a review: shows the progress and fetches the
 * replies after those already loaded; the screen appends them when they arrive.
 */
class LoadMoreClickListener implements View.OnClickListener {
    final IndividualReview individualReview;
    final Review review;
    final LinearLayout container;

    LoadMoreClickListener(IndividualReview individualReview, Review review, LinearLayout container) {
        this.individualReview = individualReview;
        this.review = review;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        // The link is hidden before the request so a second tap cannot start a duplicate fetch.
        container.findViewById(R.id.management_load_more_text).setVisibility(View.GONE);
        container.findViewById(R.id.management_load_progress_container).setVisibility(View.VISIBLE);
        // Passes the review id, the pager page showing at tap time, and the number of replies
        // already loaded as the start point; individualReview is passed in two argument positions.
        new LoadMoreCommentsTask2(individualReview, review.getIdValue(), individualReview.viewPager.getCurrentItem(),
                review.getManagementComments().size(), individualReview).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
