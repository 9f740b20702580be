/*
 * Cancel button handler. It animates the rating fragment out without posting a rating or notifying
 * the fragment's callback.
 */
package com.application.zomato.restaurant;

import android.view.View;

class RatingCancelClickListener implements View.OnClickListener {
    final RestaurantRatingFragment owner;

    RatingCancelClickListener(RestaurantRatingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.animateOut();
    }
}
