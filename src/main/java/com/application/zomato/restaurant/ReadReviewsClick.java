/*
 * Tap handler that logs a page event, opens the restaurant's reviews and records the tap with the
 * fragment's trigger identifier.
 */
package com.application.zomato.restaurant;

import android.view.View;

class ReadReviewsClick implements View.OnClickListener {
    final RestaurantPageFragment fragment;

    ReadReviewsClick(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.trackPageEvent("ReadReviewsBottom");
        // The page event is logged before the reviews open, and the tap is recorded after.
        fragment.openRestaurantReviews();
        fragment.trackButtonTap("opened_reviews_page", fragment.triggerIdentifier);
    }
}
