/*
 * TimerTask that calls the summary's refreshBooking on the timer's own background thread, not the
 * UI thread.
 */
package com.zomato.android.book.activities;

import java.util.TimerTask;

class PollingTimerTask extends TimerTask {

    final BookingSummary summary;

    PollingTimerTask(BookingSummary summary) {
        this.summary = summary;
    }

    @Override
    public void run() {
        summary.refreshBooking();
    }
}
