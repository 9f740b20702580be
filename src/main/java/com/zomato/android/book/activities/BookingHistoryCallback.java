/*
 * Applies a booking-status refresh to the summary screen. Only the first booking in the returned
 * history is read. Its status, colour, description, polling settings and modify, past and cancel
 * flags are copied onto the summary's existing booking details. The views are then redrawn and the
 * next poll is scheduled.
 */
package com.zomato.android.book.activities;

import com.zomato.android.book.async.BookingStatusTask;
import com.zomato.android.book.models.BookingDetails;
import com.zomato.android.book.models.BookingHistory;
import com.zomato.android.book.util.ViewUtils;

class BookingHistoryCallback extends BookingStatusTask{

    final BookingSummary activity;

    BookingHistoryCallback(BookingSummary activity) {
        this.activity = activity;
    }

    @Override
    protected void handleResult(BookingHistory bookingHistory) {
        // Results that arrive after the activity is no longer marked active are dropped, so no
        // views are touched and no further poll is scheduled.
        if(ViewUtils.isActivityActive(activity)) {
            // A null or empty history also schedules nothing more, because this callback reaches
            // scheduleStatusPolling only inside this branch.
            if(bookingHistory != null && bookingHistory.getBookings() != null &&
                    !bookingHistory.getBookings().isEmpty()) {
                BookingDetails historyModel = bookingHistory.getBookings().get(0);
                // The summary's bookingDetails must already be set. Only these fields are
                // overwritten, and the rest, such as its restaurant, keeps its earlier values.
                activity.bookingDetails.setStatus(historyModel.getStatus());
                activity.bookingDetails.setStatusColor(historyModel.getStatusColor());
                activity.bookingDetails.setStatusDescription(historyModel.getStatusDescription());
                activity.bookingDetails.setContinuePolling(historyModel.getContinuePolling());
                activity.bookingDetails.setPollingFrequency(historyModel.getPollingFrequency());
                activity.bookingDetails.setModifiable(historyModel.getModifiable());
                activity.bookingDetails.setModifiedFlag(historyModel.getModifiedFlag());
                activity.bookingDetails.setPastBookingFlag(historyModel.getPastBookingFlag());
                activity.bookingDetails.setCancellable(historyModel.getCancellable());
                activity.populateBookingViews();

                activity.scheduleStatusPolling();
            }
        }
    }
}
