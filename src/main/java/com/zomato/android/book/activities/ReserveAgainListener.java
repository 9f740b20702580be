/*
 * Reserve-again click: sets the launcher's static initiator to detailPage, logs the entry, sets
 * RESULT_OK on the summary and opens the availability screen with source reserve_again.
 */
package com.zomato.android.book.activities;

import android.app.Activity;
import android.view.View;

import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.android.book.util.BookingActions;
import com.zomato.android.book.util.BookingAnalytics;

class ReserveAgainListener implements View.OnClickListener{

    final BookingSummary summary;

    ReserveAgainListener(BookingSummary summary){
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        BookingLauncher.initiator = "detailPage";
        BookingAnalytics.trackTableEntry(summary, summary.restaurant, "detailPage", "Booking Details");
        summary.setResult(Activity.RESULT_OK);
        // Uses the restaurant stored inside the booking details, not the summary's restaurant
        // field.
        BookingActions.openCheckAvailability(summary, summary.bookingDetails.getRestaurant(), "reserve_again");
    }
}
