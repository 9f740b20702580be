/*
 * Hook the host app supplies; the booking screens call it with the current activity and a
 * booking's restaurant.
 */
package com.zomato.android.book.flow;

import android.app.Activity;

import com.zomato.model.Restaurant2;

/**
 * Supplied by the host app: opens the restaurant's location (map) from a booking.
 */
public interface BookingStarter {
    void start(Activity activity, Restaurant2 restaurant);
}
