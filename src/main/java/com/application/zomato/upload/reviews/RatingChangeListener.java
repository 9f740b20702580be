/*
 * Keeps the rating label in step with the rating bar, showing a dash below 1 and otherwise a value
 * with at least one decimal.
 */
package com.application.zomato.upload.reviews;

import android.widget.RatingBar;
import android.widget.TextView;

import com.application.zomato.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final ReviewRestaurant activity;
    final RatingBar reviewRatingBar;

    RatingChangeListener(ReviewRestaurant activity, RatingBar reviewRatingBar) {
        this.activity = activity;
        this.reviewRatingBar = reviewRatingBar;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Below 1 the label shows "-" and secondary progress is set to 9; any other value resets
        // it to 0.
        if (rating < 1.0f) {
            ((TextView) this.activity.findViewById(R.id.rating_value)).setText("-");
            this.reviewRatingBar.setSecondaryProgress(9);
            return;
        }
        // Bar steps above 1 count as half points
        float newRating = 1.0f + ((rating - 1.0f) / 2.0f);
        // Example: bar value 4 gives 1 + 3/2 = 2.5, and value 3 gives 2, which the DecimalFormat
        // setup prints as 2.0 in the default locale's format.
        NumberFormat nf = NumberFormat.getInstance();
        if (nf instanceof DecimalFormat) {
            ((DecimalFormat) nf).setDecimalSeparatorAlwaysShown(true);
            ((DecimalFormat) nf).setMinimumFractionDigits(1);
        }
        ((TextView) this.activity.findViewById(R.id.rating_value)).setText(nf.format((double) newRating));
        this.reviewRatingBar.setSecondaryProgress(0);
    }
}
