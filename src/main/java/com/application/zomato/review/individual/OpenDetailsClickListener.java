/*
 * Opens the external URL of the review at the stored index through IntentLauncher, using the
 * review screen as context.
 */
package com.application.zomato.review.individual;

import android.view.View;

import com.application.zomato.activities.IntentLauncher;
import com.zomato.listeners.ClickListener;

class OpenDetailsClickListener implements ClickListener {
    final int index;
    final IndividualReview review;


    OpenDetailsClickListener(IndividualReview review, int index) {

        this.review = review;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // index must still be valid in review.reviews at tap time, or get throws.
        IntentLauncher.openUrl(review.reviews.get(index).getExternalUrl(), review);
    }

}
