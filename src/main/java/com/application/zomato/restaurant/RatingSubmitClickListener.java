/*
 * Submit handler. It converts the bar's star value and reports it to the fragment's callback. For
 * a positive value, it posts the rating with the fragment's Facebook and Twitter share flags, then
 * closes the panel.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.application.zomato.upload.UploadManager2;

class RatingSubmitClickListener implements View.OnClickListener {
    final RestaurantRatingFragment owner;

    RatingSubmitClickListener(RestaurantRatingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        double rating = (double) this.owner.views.ratingBar.getRating();
        if (rating > 0.0d) {
            // A positive rating r becomes ((r - 1) / 2 + 1) * 2, which equals r + 1. So 3 stars
            // gives 4.0, and 0.5 gives 1.5.
            rating = ((rating - 1.0d) / 2.0d) + 1.0d;
            rating *= 2.0d;
        } else {
            rating = 0.0d;
        }
        // The callback hears every submit, including zero. A zero rating posts nothing and keeps
        // the panel open.
        if (this.owner.callback != null) {
            this.owner.callback.onRatingChanged(rating);
        }
        if (rating > 0.0d) {
            String twitterFlag;
            int id = this.owner.restaurant.getId();
            String facebookFlag = this.owner.postToFacebook ? "1" : "0";
            if (this.owner.twitterSelected) {
                twitterFlag = "1";
            } else {
                twitterFlag = "0";
            }
            UploadManager2.postRating(id, 1, rating, facebookFlag, twitterFlag);
            this.owner.animateOut();
        }
    }
}
