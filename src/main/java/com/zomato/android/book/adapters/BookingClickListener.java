/*
 * Click handler bound to one booking row; it passes that booking's order id and booking source to
 * the adapter, which opens the booking summary screen.
 */
package com.zomato.android.book.adapters;

import android.view.View;

import com.zomato.android.book.models.BookingDetails;

class BookingClickListener implements View.OnClickListener {
    final BookingHistoryAdapter adapter;
    final BookingDetails booking;

    BookingClickListener(BookingHistoryAdapter adapter, BookingDetails booking) {
        this.adapter = adapter;
        this.booking = booking;
    }

    @Override
    public void onClick(View v) {
        adapter.openBookingSummary(booking.getOrderId(), booking.getBookingSource());
    }
}
