/*
 * Click handler that calls the summary's cancelBooking each time the attached view is tapped.
 */
package com.zomato.android.book.activities;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final BookingSummary summary;

    ReloadClickListener(BookingSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        summary.cancelBooking();
    }
}
