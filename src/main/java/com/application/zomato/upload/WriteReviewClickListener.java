/*
 * Forwards a click to page.writeReview, whichever view was clicked.
 */
package com.application.zomato.upload;

import android.view.View;

class WriteReviewClickListener implements View.OnClickListener {

    final CheckedInRestaurantPage page;

    WriteReviewClickListener(CheckedInRestaurantPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.writeReview();
    }
}
