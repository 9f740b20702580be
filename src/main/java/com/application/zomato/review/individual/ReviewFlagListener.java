package com.application.zomato.review.individual;

import com.zomato.listeners.SimpleCallback;

/**
 * Registered while the screen lives: when another screen changes wishlists or follows, the
 * reviews are rebuilt on the next resume.
 */
class ReviewFlagListener implements SimpleCallback {
    final IndividualReview review;

    ReviewFlagListener(IndividualReview review) {
        this.review = review;
    }

    @Override
    public void onAction() {
        review.needsRefresh = true;
    }
}
