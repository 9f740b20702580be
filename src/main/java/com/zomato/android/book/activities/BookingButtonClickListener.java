/*
 * Click handler that starts the booking submission on the booking details screen, whichever view
 * was tapped.
 */
package com.zomato.android.book.activities;

import android.view.View;

class BookingButtonClickListener implements android.view.View.OnClickListener {
    final AddBookingDetails details;

    BookingButtonClickListener(AddBookingDetails details) {
        this.details = details;
    }

    public void onClick(View view) {
        details.submitBooking();
    }
}
