/*
 * Takes the freshly fetched bookings for the restaurant and updates the open-table section. A
 * non-empty list is stored on the restaurant and rendered, while a null or empty list hides the
 * section.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.application.zomato.R;
import com.zomato.android.book.flow.BookingListListener;
import com.zomato.android.book.models.BookingDetails;
import com.zomato.core.model.DeviceUtils;

import java.util.ArrayList;

class BookingListCallback implements BookingListListener {
    final BookingRefreshReceiver receiver;

    BookingListCallback(final BookingRefreshReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public void onBookingsLoaded(ArrayList<BookingDetails> bookings) {
        // Skips all UI work once the activity is dead, because the fetch result arrives through a
        // callback and may come after the screen has closed.
        if (!DeviceUtils.isActivityDead(receiver.fragment.activity)) {
            if (bookings != null && !bookings.isEmpty()) {
                receiver.fragment.restaurant.setUpcomingBookings(bookings);
                // The container is shown before bindOpenTableBookings fills it from the list just
                // stored on the restaurant.
                receiver.fragment.rootView.findViewById(R.id.open_table_container).
                        setVisibility(View.VISIBLE);
                receiver.fragment.bindOpenTableBookings();
            } else {
                receiver.fragment.rootView.findViewById(R.id.open_table_container).
                        setVisibility(View.GONE);
            }
        }
    }
}
