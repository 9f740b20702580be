/*
 * Click handler that opens a review for commenting through ExpertReviewAdapter and reports the tap
 * to the adapter's details.
 */
package com.application.zomato.activities;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

/**
 * Opens the review's details page to comment on it, and records the tap with the row's position.
 */
class ReviewTrackingClickListener implements ClickListener {
    final ExpertReviewAdapter adapter;
    final Review review;
    final int position;

    ReviewTrackingClickListener(ExpertReviewAdapter adapter, Review review, int position) {
        this.adapter = adapter;
        this.review = review;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Ids of zero or below do nothing, and then no tap is tracked either.
        if (review.getIdValue() > 0) {
            adapter.openReview(review.getIdValue());
            // The position is sent 1-based: the first row is reported as "1".
            adapter.details.trackButtonTap("tapped_comment", "", "" + (position + 1));
        }
    }
}
