/*
 * Forwards a tap to the review screen's likeReview, passing the view captured at construction
 * rather than the tapped one.
 */
package com.application.zomato.review.individual;

import android.view.View;

import com.zomato.listeners.ClickListener;

class LikeReviewClickListener implements ClickListener {
    final View view;
    final IndividualReview review;

    LikeReviewClickListener(IndividualReview review, View view) {
        this.review = review;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        review.likeReview(view);
    }
}
