/*
 * Clear button handler for the rating fragment. The rating is fixed when the listener is created.
 * If it is zero, the handler only resets the bar. Otherwise it posts a cleared rating, closes the
 * fragment and calls the callback's onClose if a callback is set.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.application.zomato.upload.UploadManager2;

class RatingClearClickListener implements View.OnClickListener {
    final RestaurantRatingFragment owner;
    final float rating;

    RatingClearClickListener(RestaurantRatingFragment owner, float rating) {
        this.owner = owner;
        this.rating = rating;
    }

    @Override
    public void onClick(View v) {
        if (this.rating == 0.0f) {
            this.owner.views.ratingBar.setRating(0.0f);
            return;
        }
        UploadManager2.postRating(this.owner.restaurant.getId(), 0, 0.0d, "0", "0");
        this.owner.animateOut();
        if (this.owner.callback != null) {
            this.owner.callback.onClose();
        }
    }
}
