/*
 * Handles the outcome of a booking submission for the booking details screen. onComplete shows the
 * loader, and onDataReceived treats a response whose status is "success" as a confirmed booking:
 * it logs analytics, sets RESULT_OK and opens the summary. Any other non-null status logs a
 * failure and shows an alert whose callback hides the loader. onCancel shows the no-content view,
 * picking its type and click listener by network availability, and both listeners resubmit the
 * booking.
 */
package com.zomato.android.book.activities;

import android.app.Activity;
import android.view.View;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.dialogs.DialogHelper;
import com.zomato.android.book.models.AddBookingResponse;
import com.zomato.android.book.util.AppUtils;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.android.book.util.ViewUtils;
import com.zomato.listeners.ActionCallback;
import com.zomato.ui.android.EmptyStates.NoContentView;

class BookingResultCallback implements ActionCallback {
    final AddBookingDetails details;

    BookingResultCallback(AddBookingDetails details) {
        this.details = details;
    }

    @Override
    public void onComplete() {
        this.details.showLoader();
    }

    @Override
    public void onDataReceived(Object result) {
        // Null results, and responses that arrive once the activity is no longer active, are
        // dropped with no UI change.
        if (result != null && ViewUtils.isActivityActive(this.details)) {
            AddBookingResponse response = (AddBookingResponse) result;
            // A null status also falls through silently, with no analytics and no alert.
            if (response.getStatus() != null) {
                // The match is exact and case-sensitive, so any other spelling takes the failure
                // path below.
                if (response.getStatus().equals("success")) {
                    BookingAnalytics.trackRestaurantEntry(this.details, this.details.restaurant, "bookingSuccess", this.details.screenName);
                    // RESULT_OK is set before openBookingSummary takes over.
                    this.details.setResult(Activity.RESULT_OK);
                    this.details.openBookingSummary(response);
                    return;
                }
                BookingAnalytics.trackRestaurantEntry(this.details, this.details.restaurant, "bookingFailed", this.details.screenName);
                String message = response.getMessage();
                // A missing or empty server message falls back to the generic try-again string.
                if (message == null || message.isEmpty()) {
                    message = this.details.getResources().getString(StringIds.error_try_again);
                }
                String okString = this.details.getResources().getString(StringIds.ok);
                BookingErrorDismissCallback dismissCallback = new BookingErrorDismissCallback(this);
                DialogHelper.showAlert(this.details, message, okString, dismissCallback);
            }
        }
    }

    @Override
    public void onCancel() {
        NoContentView tab = (NoContentView) this.details.findViewById(BookViewIds.no_content);
        // Offline gets view type 0 with a retry listener; online gets type 1 with a refresh
        // listener. Both listeners resubmit the booking and set the view INVISIBLE.
        if (!AppUtils.isNetworkAvailable(this.details)) {
            tab.setVisibility(View.VISIBLE);
            tab.setNoContentViewType(0);
            tab.setOnRefreshClickListener(new NoContentRetryClickListener(this, tab));
            return;
        }
        tab.setVisibility(View.VISIBLE);
        tab.setVisibility(View.VISIBLE);
        tab.setNoContentViewType(1);
        tab.setOnRefreshClickListener(new NoContentRefreshClickListener(this, tab));
    }
}
