/*
 * Reads and writes the restaurant visit count under the "restaurant_visit_count" key through
 * AppPreferences, and exposes the preference store itself.
 */
package com.application.zomato.prefs;

import android.content.SharedPreferences;

/**
 * The restaurant page's view of the app preferences: the preferences themselves and how many
 * restaurant pages the user has opened (for the rating prompt).
 */
public class Prefs {

    public static SharedPreferences getPreferences() {
        return AppPreferences.getPrefs();
    }

    public static int getVisitCount() {
        // Gives 0 while no preferences are available, and also before a count was ever stored.
        return AppPreferences.getPrefs() == null ? 0 : AppPreferences.getInt("restaurant_visit_count", 0);
    }

    public static void setVisitCount(int count) {
        AppPreferences.putInt2("restaurant_visit_count", count);
    }
}
