package com.application.zomato.tracking;

import android.content.Context;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.TrackerScope;
import com.application.zomato.app.ZomatoApp;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Analytics class to collect and send all analytics events utilizing Google Analytics framework.
 */
public class AnalyticsTracker {

    /**
     * Method for sending an event to Google Analytics.
     * @param context An activity, service or a broadcast receiver context
     * @param category Category of the event
     * @param action Action performed of the event
     * @param label Corresponding description/metadata of the event
     */
    public static void sendEvent(Context context, String category, String action, String label) {
        // -1 stands for no value, so the event is sent without one.
        sendEventWithValue(context, category, action, label, -1);
    }

    /**
     * Method for sending an event to Google Analytics.
     * @param context An activity, service or a broadcast receiver context
     * @param category Category of the event
     * @param action Action performed of the event
     * @param label Corresponding description/metadata of the event
     * @param value The assigned value of this event
     */
    public static void sendEventWithValue(Context context, String category, String action,
                                          String label, long value) {
        try {
            // Nothing is sent while tracking is disabled for this context.
            if (!AppUtils.isTrackingDisabled(context)) {
                // The application context must be a ZomatoApp; otherwise the cast throws, the
                // exception is swallowed below and no event is sent.
                Tracker googleAnalyticsTracker = ((ZomatoApp) context.getApplicationContext())
                        .getTracker(TrackerScope.APPLICATION_TRACKER);
                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label);
                // Because -1 is reserved for no value, a real value of -1 can never be sent.
                if (value != -1)
                    eventBuilder.setValue(value);
                googleAnalyticsTracker.send(eventBuilder.build());
            }
        } catch (Exception e) {
            // Tracking failures are only logged and never reach the caller.
            e.printStackTrace();
        }
    }

    public static void sendScreenView(Context context, String screenName) {
        try {
            if(!AppUtils.isTrackingDisabled(context)) {
                Tracker googleAnalyticsTracker = ((ZomatoApp) context.getApplicationContext())
                        .getTracker(TrackerScope.APPLICATION_TRACKER);
                // The screen name stays set on the shared tracker, so later hits from it also
                // carry this name.
                googleAnalyticsTracker.setScreenName(screenName);
                HitBuilders.AppViewBuilder appVieBuilder = new HitBuilders.AppViewBuilder();
                googleAnalyticsTracker.send(appVieBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendScreenViewWithCampaign(Context context, String screenName, String campaignUrl) {
        try {
            if(!AppUtils.isTrackingDisabled(context)) {
                Tracker googleAnalyticsTracker = ((ZomatoApp) context.getApplicationContext())
                        .getTracker(TrackerScope.APPLICATION_TRACKER);
                googleAnalyticsTracker.setScreenName(screenName);
                HitBuilders.ScreenViewBuilder appVieBuilder = new HitBuilders.ScreenViewBuilder();
                // Campaign parameters such as utm_source are parsed from the URL query and
                // attached to this hit only.
                appVieBuilder.setCampaignParamsFromUrl(campaignUrl);
                googleAnalyticsTracker.send(appVieBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
