/*
 * Answers the booking flow's start request by building a MapLauncher from the activity and
 * restaurant and calling startMapsActivity.
 */
package com.application.zomato.prefs;

import android.app.Activity;

import com.application.zomato.restaurant.MapLauncher;
import com.zomato.android.book.flow.BookingStarter;
import com.zomato.model.Restaurant2;

final class BookingCallback implements BookingStarter {
    @Override
    public void start(Activity activity, Restaurant2 restaurant) {
        MapLauncher launcher = new MapLauncher(activity, restaurant);
        launcher.startMapsActivity();
    }
}
