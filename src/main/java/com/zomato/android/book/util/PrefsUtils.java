/*
 * One static SharedPreferences, set by init, backs every call. The getters fall back to their
 * default until init has run, while the setters write straight to it, so init must come first.
 */
package com.zomato.android.book.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The booking flow's preferences, kept in the app's settings file: the diner's stored details
 * (which phone verification also writes there), cached availability by date and flags such as
 * whether the user has bookings.
 */
public class PrefsUtils {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Only this app can read the file.
        prefs = context.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs() {
        return prefs;
    }

    public static String getString(String key, String defValue) {
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background; the new value is visible to getString at once.
        prefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs == null ? defValue : prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }
}
