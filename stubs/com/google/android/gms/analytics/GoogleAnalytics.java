/*
 * Stand-in for Google Analytics for Android (play-services-analytics is not served by Maven
 * Central): hands out trackers that write their hits to logcat.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** A tracker configured from an XML resource; the stand-in names it by the resource id. */
    public Tracker newTracker(int configResId) {
        // The XML is never read, so its tracking id and settings are ignored.
        return new Tracker("xml:" + configResId);
    }
}
