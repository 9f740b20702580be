/*
 * Click listener that hands the tap to MyReviews.writeReview; the clicked view, which may be null,
 * is not read.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class WriteReviewClickListener implements ClickListener {
    final MyReviews reviews;

    WriteReviewClickListener(MyReviews reviews) {
        this.reviews = reviews;
    }

    @Override
    public void onClick(@Nullable View v) {
        this.reviews.writeReview();
    }
}
