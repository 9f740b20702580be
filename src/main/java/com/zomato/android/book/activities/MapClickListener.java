/*
 * Click handler that passes the summary's restaurant to the booking starter from the launcher
 * config. It then logs a gotoMap action under the summary's order id. When no starter is
 * configured, the click does nothing and no analytics event is sent.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.android.book.flow.BookingStarter;
import com.zomato.android.book.util.BookingAnalytics;

class MapClickListener implements View.OnClickListener {

    final BookingSummary summary;

    MapClickListener(BookingSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        BookingStarter bookingStarter = BookingLauncher.getConfig().getBookingStarter();
        if (bookingStarter != null) {
            bookingStarter.start(summary, summary.restaurant);
            BookingAnalytics.trackTableAction(summary, summary.restaurant, "gotoMap", summary.orderId, "Booking Details");
        }
    }
}
