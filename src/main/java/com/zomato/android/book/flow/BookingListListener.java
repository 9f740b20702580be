/*
 * Callback contract for a per-restaurant booking fetch; implementers must treat a null list as a
 * failed fetch, not as an empty one.
 */
package com.zomato.android.book.flow;

import com.zomato.android.book.models.BookingDetails;

import java.util.ArrayList;

/**
 * Receives the bookings fetched for one restaurant; null when the fetch failed.
 */
public interface BookingListListener {
    void onBookingsLoaded(ArrayList<BookingDetails> bookings);
}
