/*
 * Every event has the category "BookTableAndroid" and goes through trackEvent, which reads the
 * tracker from BookingLauncher's config on each call and drops the event when none is set. The
 * public methods differ only in the action and in how they build the slash-separated label, which
 * is usually the screen, the restaurant id and one extra value.
 */
package com.zomato.android.book.util;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.model.Restaurant2;

/**
 * Sends the booking flow's analytics events through the host app's tracker: entries into the
 * flow, actions on its screens and button taps.
 */
public class BookingAnalytics {

    public static void trackEvent(String category, String action, String label) {
        Tracker tracker = BookingLauncher.getConfig().getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    private static String resLabel(Restaurant2 restaurant) {
        // A null restaurant leaves the id segment empty: screen "summary" then gives "summary//"
        // followed by the last segment.
        return restaurant == null ? "" : String.valueOf(restaurant.getId());
    }

    /**
     * An entry or exit on a booking screen (next, back, booking success...).
     */
    public static void trackRestaurantEntry(Context context, Restaurant2 restaurant, String action, String screenName) {
        // Label example: screen "summary", restaurant 42 and initiator "search" give
        // "summary/42/search".
        trackEvent("BookTableAndroid", action, screenName + "/" + resLabel(restaurant) + "/" + BookingLauncher.initiator);
    }

    /**
     * A choice made on a booking screen (date, guests, time, deal...) with its value.
     */
    public static void trackTableAction(Context context, Restaurant2 restaurant, String action, String value, String screenName) {
        trackEvent("BookTableAndroid", action, screenName + "/" + resLabel(restaurant) + "/" + value);
    }

    /**
     * The booking flow opened from a place in the app.
     */
    public static void trackTableEntry(Context context, Restaurant2 restaurant, String source, String screenName) {
        // The action is fixed here, and the caller's source fills the last segment.
        trackEvent("BookTableAndroid", "bookTableEntry", screenName + "/" + resLabel(restaurant) + "/" + source);
    }

    public static void trackBookingHistory(Context context) {
        // Fixed label; no restaurant or screen is involved.
        trackEvent("BookTableAndroid", "bookingHistory", "myAccount");
    }

    public static void trackButton(Context context, String button, String screenName) {
        trackEvent("BookTableAndroid", "buttonTap", screenName + "/" + button);
    }
}
