/*
 * Broadcast receiver that refetches bookings for the fragment's restaurant whenever it receives a
 * broadcast. It passes the result to a BookingListCallback, which redraws the open-table section.
 */
package com.application.zomato.restaurant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zomato.android.book.flow.BookingLauncher;

class BookingRefreshReceiver extends BroadcastReceiver {
    final RestaurantPageFragment fragment;

    BookingRefreshReceiver(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * The intent's contents are ignored, so every broadcast triggers a full refetch by restaurant
     * id.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        //update open table booking here
        BookingLauncher.fetchBookings(fragment.restaurant.getId(), new BookingListCallback(this));
    }
}
