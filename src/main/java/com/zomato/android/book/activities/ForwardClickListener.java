/*
 * Forwards any click to the booking details screen's book button through performClick, so that
 * button's own click listener does the work.
 */
package com.zomato.android.book.activities;

import android.view.View;

class ForwardClickListener implements android.view.View.OnClickListener {
    final AddBookingDetails details;

    ForwardClickListener(AddBookingDetails details) {
        this.details = details;
    }

    public void onClick(View view) {
        details.bookButton.performClick();
    }
}
