/*
 * On click, builds a tel: URI from the booking's inbound phone with surrounding spaces trimmed,
 * and starts the dialler from the summary screen. ACTION_DIAL only fills in the number.
 */
package com.zomato.android.book.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialler with the reservations support number the booking gives.
 */
class CallSupportClickListener implements View.OnClickListener {

    final BookingSummary summary;

    CallSupportClickListener(BookingSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        summary.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + summary.bookingDetails.getInboundPhone().trim())));
    }
}
