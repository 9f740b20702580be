/*
 * Receives the ride list loaded for the summary screen. A list result is stored on the summary and
 * that section is made visible. A cancelled load only shows a long try-again toast.
 */
package com.zomato.android.book.activities;

import android.widget.Toast;

import com.zomato.android.book.StringIds;
import com.zomato.listeners.ActionCallback;

import java.util.ArrayList;

class BookingLoadCallback implements ActionCallback {

    final BookingSummary summary;

    BookingLoadCallback(BookingSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onDataReceived(Object data) {
        // Results that are not lists are ignored, and the section stays hidden.
        if (data instanceof ArrayList) {
            summary.uberRides = (ArrayList) data;
            summary.setUberVisible(true);
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText(summary, summary.getResources().getString(StringIds.error_try_again), Toast.LENGTH_LONG).show();
    }
}
