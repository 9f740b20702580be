package com.application.zomato.activities;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

/**
 * Helper class to handle onClick interactions on {@link Review reviews}.
 */
class ReviewTextClickListener implements ClickListener {
    final ExpertReviewAdapter adapter;
    final Review review;
    final int position;

    ReviewTextClickListener(ExpertReviewAdapter adapter, Review review, int position) {
        this.adapter = adapter;
        this.review = review;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // On click of the text, open the review details page
        if (review.getIdValue() > 0) {
            adapter.openReview(review.getIdValue());
            adapter.details.trackButtonTap("opened_review_detail_page", "",
                    "" + (position + 1));
        }

    }

}
