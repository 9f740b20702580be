/*
 * Opens a restaurant's page for an id fixed when the listener is built, by calling
 * openRestaurantPage on the review screen.
 */
package com.application.zomato.review.individual;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

/**
 * Tap on the restaurant: opens its page.
 */
class PositionClickListener implements ClickListener {
    final IndividualReview review;
    final int restaurantId;

    PositionClickListener(IndividualReview review, int restaurantId) {
        this.review = review;
        this.restaurantId = restaurantId;
    }

    @Override
    public void onClick(@Nullable View view) {
        // The view may be null and is ignored; only the stored restaurantId is used.
        review.openRestaurantPage(restaurantId);
    }
}
