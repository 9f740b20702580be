/*
 * Handles the result of a booking cancellation for a BookingSummary screen. onComplete shows the
 * loader. Once a status arrives, onDataReceived hides both loaders, then either alerts with the
 * server message or, on success with details, swaps in the new bookingDetails, redraws, broadcasts
 * and sets RESULT_OK. onCancel shows the no-content view with a listener that calls cancelBooking
 * again.
 */
package com.zomato.android.book.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.dialogs.DialogHelper;
import com.zomato.android.book.models.CancelBookingResponse;
import com.zomato.android.book.util.AppUtils;
import com.zomato.android.book.util.ViewUtils;
import com.zomato.listeners.ActionCallback;
import com.zomato.ui.android.EmptyStates.NoContentView;

class CancelBookingCallback implements ActionCallback
{
    final BookingSummary summary;
    
    CancelBookingCallback(final BookingSummary summary) {
        this.summary = summary;
    }
    
    @Override
    public void onComplete() {
        this.summary.showLoader();
    }
    
    @Override
    public void onDataReceived(final Object result) {
        if (!ViewUtils.isActivityActive(this.summary)) {
            return;
        }
        // Assumes a non-null response; a null result throws here.
        final CancelBookingResponse cancelBookingResponse = (CancelBookingResponse)result;
        final String status = cancelBookingResponse.getStatus();
        final String message = cancelBookingResponse.getMessage();
        // A null status leaves both loaders showing and does nothing else.
        if (status != null) {
            this.summary.hideLoader();
            this.summary.hideInnerLoader();
            // The compare is case-sensitive, so only exactly "success" counts; anything else shows
            // the server message in an alert with an OK button.
            if (!status.equals("success")) {
                final String okText = this.summary.getResources().getString(StringIds.ok);
                DialogHelper.showAlert(this.summary, message, okText, null);
            }
            else if (cancelBookingResponse.getBookingDetails() != null) {
                this.summary.bookingDetails = cancelBookingResponse.getBookingDetails();
                this.summary.populateBookingViews();
                // The broadcast lets other screens refresh their booking lists.
                LocalBroadcastManager.getInstance(this.summary).sendBroadcast(new Intent("BookingReceiver"));
                // RESULT_OK goes back to whichever activity started this one for a result.
                this.summary.setResult(Activity.RESULT_OK);
            }
        }
    }
    
    @Override
    public void onCancel() {
        final NoContentView noContentView = (NoContentView)this.summary.findViewById(BookViewIds.no_content);
        // Type 0 is used when no network is available and type 1 otherwise; both click listeners
        // call cancelBooking again.
        if (!AppUtils.isNetworkAvailable(this.summary)) {
            noContentView.setVisibility(View.VISIBLE);
            noContentView.setNoContentViewType(0);
            noContentView.setOnRefreshClickListener(new CancelRefreshListener(this, noContentView));
        }
        else {
            noContentView.setVisibility(View.VISIBLE);
            noContentView.setNoContentViewType(1);
            noContentView.setOnRefreshClickListener(new CancelRetryListener(this, noContentView));
        }
    }
}
