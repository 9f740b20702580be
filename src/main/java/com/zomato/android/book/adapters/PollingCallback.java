/*
 * Status task whose result is merged into the owning fragment's bookings. For each returned
 * booking it finds the first local booking with the same order id and copies its status, colour,
 * description, polling values and its modify, past and cancel flags. It then stores the response's
 * polling frequency and continue flag on the fragment and calls refreshList, which redraws and
 * schedules the next poll.
 */
package com.zomato.android.book.adapters;

import com.zomato.android.book.async.BookingStatusTask;
import com.zomato.android.book.models.BookingDetails;
import com.zomato.android.book.models.BookingHistory;

class PollingCallback extends BookingStatusTask {
    final BookingListFragment owner;

    PollingCallback(BookingListFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void handleResult(BookingHistory history) {
        // A null or empty response changes nothing and calls no refresh, so this result schedules
        // no further poll.
        if (history != null && history.getBookings() != null && !history.getBookings().isEmpty()) {
            for (BookingDetails updatedBooking : history.getBookings()) {
                for (BookingDetails bookingDetails : owner.bookings) {
                    if (bookingDetails.getOrderId().equals(updatedBooking.getOrderId())) {
                        bookingDetails.setStatus(updatedBooking.getStatus());
                        bookingDetails.setStatusColor(updatedBooking.getStatusColor());
                        bookingDetails.setStatusDescription(updatedBooking.getStatusDescription());
                        bookingDetails.setContinuePolling(updatedBooking.getContinuePolling());
                        bookingDetails.setPollingFrequency(updatedBooking.getPollingFrequency());
                        bookingDetails.setModifiable(updatedBooking.getModifiable());
                        bookingDetails.setModifiedFlag(updatedBooking.getModifiedFlag());
                        bookingDetails.setPastBookingFlag(updatedBooking.getPastBookingFlag());
                        bookingDetails.setCancellable(updatedBooking.getCancellable());
                        // Only the first local booking with a matching order id is updated.
                        break;
                    }
                }
            }
            owner.pollingFrequency = history.getPollingFrequency();
            owner.continuePolling = history.getContinuePolling();
            owner.refreshList();
        }
    }
}
