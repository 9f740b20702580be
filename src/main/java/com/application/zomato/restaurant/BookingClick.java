/*
 * When its view is tapped, opens the booking summary for one entry of a bookings list and labels
 * the launch with the source restaurantPage.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.android.book.models.BookingDetails;

import java.util.ArrayList;

class BookingClick implements View.OnClickListener {
    final RestaurantPageFragment fragment;
    /**
     * Raw list. Each element must be a BookingDetails, because onClick casts it.
     */
    final ArrayList bookings;
    /**
     * Read at click time, so it must still be within the list's bounds then.
     */
    final int index;

    BookingClick(final RestaurantPageFragment fragment, final ArrayList bookings,
            final int index) {
        super();
        this.fragment = fragment;
        this.bookings = bookings;
        this.index = index;
    }

    @Override
    public void onClick(final View v) {
        // The numeric order id is turned into text, so 42 becomes "42".
        BookingLauncher.openBookingSummary(fragment.activity,
                String.valueOf(((BookingDetails) bookings.get(index)).getOrderId()),
                ((BookingDetails) bookings.get(index)).getBookingSource(), "restaurantPage");
    }
}
