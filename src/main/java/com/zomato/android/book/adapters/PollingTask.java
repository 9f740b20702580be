/*
 * One-shot timer task that collects the order ids of bookings whose continuePolling is 1 and asks
 * the fragment to poll them.
 */
package com.zomato.android.book.adapters;

import com.zomato.android.book.models.BookingDetails;

import java.util.TimerTask;

class PollingTask extends TimerTask {
    final BookingListFragment owner;

    PollingTask(BookingListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String orderIds = "";
        for (BookingDetails bookingDetails : owner.bookings) {
            orderIds = bookingDetails.getContinuePolling() == 1 ? orderIds
                    + bookingDetails.getOrderId() + "," : orderIds;
        }
        if (!orderIds.isEmpty()) {
            // Ids A and B build "A,B,", and cutting the last character gives "A,B"; with no ids
            // marked, no request is made.
            orderIds = orderIds.substring(0, orderIds.length() - 1);
            owner.pollStatus(orderIds);
        }
    }
}
