/*
 * Opens the reviewer's profile for a user id fixed when the listener is built, by calling
 * openUserPage on the screen.
 */
package com.application.zomato.review.individual;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

/**
 * Tap on the reviewer: opens the reviewer's profile.
 */
class BackOrCloseClickListener implements ClickListener {
    final IndividualReview review;
    final int userId;

    BackOrCloseClickListener(IndividualReview review, int userId) {
        this.review = review;
        this.userId = userId;
    }

    @Override
    public void onClick(@Nullable View view) {
        // The view may be null and is ignored; only the stored userId matters.
        review.openUserPage(userId);
    }
}
