/*
 * Click handler that shares the summary's social and plain share texts through
 * ViewUtils.shareText. It then logs a shareBooking action credited to the top menu.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.android.book.util.ViewUtils;

class ShareClickListener implements View.OnClickListener {

    final BookingSummary summary;

    ShareClickListener(BookingSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.shareText(summary, summary.socialShareText, summary.shareText);
        BookingAnalytics.trackTableAction(summary, summary.restaurant, "shareBooking", "topMenu", "Booking Details");
    }
}
