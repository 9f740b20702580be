/*
 * Receives the result of a booking-details load for the summary screen. A BookingDetails payload
 * is stored on the summary and rendered, and then location updates and status polling start. A
 * cancelled load hides the loader and shows the empty-state view, with its refresh click handled
 * by NoContentRefreshListener. The view type is chosen by whether the network is reachable.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.models.BookingDetails;
import com.zomato.android.book.util.AppUtils;
import com.zomato.listeners.ActionCallback;
import com.zomato.ui.android.EmptyStates.NoContentView;

class BookingDetailsCallback implements ActionCallback {

    final BookingSummary summary;

    BookingDetailsCallback(BookingSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onComplete() {
        // The loader is skipped while polling is active, so background status refreshes do not
        // cover the screen.
        if (!summary.pollingActive) {
            summary.showLoader();
        }
    }

    @Override
    public void onDataReceived(Object data) {
        summary.hideLoader();
        // Any other payload type is ignored once the loader is hidden, so the screen stays
        // unpopulated.
        if (data instanceof BookingDetails) {
            summary.bookingDetails = (BookingDetails) data;
            summary.populateBookingViews();
            summary.startLocationUpdates();
            summary.scheduleStatusPolling();
        }
    }

    @Override
    public void onCancel() {
        summary.hideLoader();
        NoContentView noContentView = (NoContentView) summary.findViewById(BookViewIds.no_content);
        noContentView.setVisibility(View.VISIBLE);
        noContentView.setOnRefreshClickListener(new NoContentRefreshListener(this, noContentView));

        if (AppUtils.isNetworkAvailable(summary)) {
            //Server Error
            noContentView.setNoContentViewType(1);
        } else {
            //Network Error
            noContentView.setNoContentViewType(0);
        }
    }
}
