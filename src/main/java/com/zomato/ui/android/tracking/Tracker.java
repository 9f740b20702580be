/*
 * Offers the restaurant page two static tracking calls that pass straight to the inherited
 * trackJEvent: one with the event alone, one that also sends a url and a session.
 */
package com.zomato.ui.android.tracking;

import android.content.Context;

import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

/**
 * {@link JumboAnalytics} under the name the restaurant page tracks with.
 */
public class Tracker extends JumboAnalytics {

    public static void track(Context context, JEvent event) {
        trackJEvent(context, event);
    }

    public static void trackWithLabels(Context context, JEvent event, String url, String session) {
        trackJEvent(context, event, url, session);
    }
}
