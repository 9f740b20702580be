/*
 * Static pass-throughs to JEvent's factories: of builds an event from a name and one value, and
 * builder returns a JEventBuilder. The private constructor keeps the class from being
 * instantiated.
 */
package com.zomato.ui.android.tracking;

import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JEventBuilder;

/**
 * {@link JEvent}'s factories under the name the restaurant page tracks with.
 */
public final class TrackingEvent {

    private TrackingEvent() {
    }

    public static JEvent of(String eventName, String var1) {
        return JEvent.of(eventName, var1);
    }

    public static JEventBuilder builder() {
        return JEvent.builder();
    }
}
