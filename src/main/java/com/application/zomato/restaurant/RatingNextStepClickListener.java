/*
 * Chooses the Facebook step when clicked. Without a Facebook connection it calls
 * accessSubmitRating with 4, and without permission it calls it with 3. Only when both hold does
 * it toggle the Facebook post.
 */
package com.application.zomato.restaurant;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class RatingNextStepClickListener implements ClickListener {
    final RestaurantRatingFragment owner;

    RatingNextStepClickListener(RestaurantRatingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(@Nullable View v) {
        if (!this.owner.facebookConnected) {
            RestaurantRatingFragment.accessSubmitRating(this.owner, 4);
            return;
        }
        if (!this.owner.facebookPermission) {
            RestaurantRatingFragment.accessSubmitRating(this.owner, 3);
            return;
        }
        this.owner.toggleFacebookPost();
    }
}
