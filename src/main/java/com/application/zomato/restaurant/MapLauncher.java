/*
 * Builds a map intent from a Restaurant2's coordinates and name and starts it from the given
 * activity. The web page is used only when no app can handle the geo URI.
 */
package com.application.zomato.restaurant;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zomato.model.Restaurant2;

/**
 * Hands the restaurant's location to the map app: a geo intent with the coordinates and name as
 * the query, or the maps web page when no app takes geo links.
 */
public class MapLauncher {

    private final Activity activity;
    private final Restaurant2 restaurant;

    public MapLauncher(Activity activity, Restaurant2 restaurant) {
        this.activity = activity;
        this.restaurant = restaurant;
    }

    /**
     * Does nothing without an activity or a restaurant.
     */
    public void startMapsActivity() {
        if (activity == null || restaurant == null) {
            return;
        }
        // For example, latitude 12.9, longitude 77.6 and name Cafe A give
        // geo:0,0?q=12.9,77.6(Cafe%20A).
        String destination = restaurant.getLatitude() + "," + restaurant.getLongitude();
        // The name is encoded so spaces, parentheses or ampersands cannot break the query; without
        // a name only the coordinates are sent.
        String label = restaurant.getName() != null ? "(" + Uri.encode(restaurant.getName()) + ")" : "";
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + destination + label)));
        } catch (ActivityNotFoundException e) {
            // The fallback passes only the coordinates, as daddr.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + destination)));
        }
    }
}
