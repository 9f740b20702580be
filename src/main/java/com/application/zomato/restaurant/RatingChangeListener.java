/*
 * Keeps the rating label in step with the rating bar. Any exception while updating is printed and
 * reported to Crashlytics instead of propagating.
 */
package com.application.zomato.restaurant;

import android.widget.RatingBar;

import com.crashlytics.android.Crashlytics;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final RestaurantRatingFragment fragment;

    RatingChangeListener(RestaurantRatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        try {
            // A zero rating shows a dash and sets the secondary progress; any other rating clears
            // it.
            if (rating == 0.0f) {
                this.fragment.views.ratingBar.setSecondaryProgress(9);
                this.fragment.views.ratingValue.setText("-");
                return;
            }
            this.fragment.views.ratingBar.setSecondaryProgress(0);
            // Convert the bar's half-step position back to the rating scale
            this.fragment.views.ratingValue.setText(RestaurantRatingFragment.accessFormatRating(this.fragment, ((rating - 1.0f) / 2.0f) + 1.0f));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
