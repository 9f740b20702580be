/*
 * Click listener that opens the country code picker on the booking details activity it was built
 * with, whatever view was clicked.
 */
package com.zomato.android.book.activities;

import android.view.View;

class AddBookingDetailsClickListener implements View.OnClickListener {
    final AddBookingDetails activity;

    AddBookingDetailsClickListener(AddBookingDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showCountryCodePicker();
    }
}
