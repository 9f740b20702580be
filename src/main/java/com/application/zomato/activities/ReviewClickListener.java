/*
 * Click handler that asks its ExpertReviewAdapter to open the review by its id.
 */
package com.application.zomato.activities;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

/**
 * Opens the review's details page from its likes and comments summary.
 */
class ReviewClickListener implements ClickListener {
    final ExpertReviewAdapter adapter;
    final Review review;

    ReviewClickListener(ExpertReviewAdapter adapter, Review review) {
        this.adapter = adapter;
        this.review = review;
    }

    @Override
    public void onClick(View v) {
        // An id of zero or below is treated as having no page, so the tap does nothing.
        if (review.getIdValue() > 0)
            adapter.openReview(review.getIdValue());
    }
}
