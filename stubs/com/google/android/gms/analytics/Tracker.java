/*
 * Stand-in for Google Analytics' Tracker (not served by Maven Central): each hit is written to
 * logcat with the screen name set at the time.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        // Only logs; the real Tracker dispatches the hit to Analytics.
        Log.i("GoogleAnalytics", trackingId + " screen=" + screenName + " " + hit);
    }
}
