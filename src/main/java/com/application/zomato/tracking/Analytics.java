/*
 * Static helpers that report events in the review flow. Each review helper sends one Google
 * Analytics event through AnalyticsTracker and one "reviews" JEvent with a matching action through
 * JumboAnalytics. The submit-success, retry and submit-failed helpers also record a button tap,
 * while trackEvent only forwards to AnalyticsTracker.
 */
package com.application.zomato.tracking;

import android.content.Context;

import com.application.zomato.data.ItemDetails;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JEventBuilder;
import com.zomato.ui.android.analytics.JumboAnalytics;

/**
 * Analytics class to collect and send all analytics events to their respective destinations
 *
 */
public class Analytics {

    public static void trackReviewSubmitClicked(Context context){
        AnalyticsTracker.sendEvent(context, "Reviews", "ReviewSubmitClicked", "Review Submit Clicked");
        JumboAnalytics.trackJEvent(context, getReviewTracker()
                .action("ReviewSubmitClicked")
                .build());
    }

    /**
     * resId goes to Google Analytics as the event value and to the JEvent as its label, so 42
     * becomes value 42 and label "42".
     */
    public static void trackReviewSubmitSuccess(Context context, long resId, ItemDetails resDetails){
        AnalyticsTracker.sendEventWithValue(context, "Reviews", "ReviewSubmitSuccess", "Review Submitted Successfully", resId);
        JumboAnalytics.trackJEvent(context, getReviewTracker()
                .action("ReviewSubmitSuccess")
                .label(String.valueOf(resId))
                .build());
        // A priceRange of 0 selects the write-review tap name and any other value selects the
        // edit-review one; resDetails must be non-null.
        JumboAnalytics.trackTap(context, (resDetails.priceRange == 0 ? "write_review_success" : "edit_review_success"), "review_restaurant_page", "", "", "button_tap");
    }

    public static void retry(Context context, ItemDetails resDetails, String resId){
        AnalyticsTracker.sendEvent(context, "Reviews", "ReviewRetryClicked", "Review Retry Clicked");
        JumboAnalytics.trackJEvent(context, getReviewTracker()
                .action("ReviewRetryClicked")
                .build());
        // Unlike the success and failure taps, this tap carries resId in its third argument.
        JumboAnalytics.trackTap(context, (resDetails.priceRange == 0 ? "retry_write_review_upload" : "retry_edit_review_upload"), "review_restaurant_page", resId, "", "button_tap");
    }

    public static void trackReviewDeleteClicked(Context context){
        AnalyticsTracker.sendEvent(context, "Reviews", "ReviewDeleteClicked", "Review Delete Clicked");
        JumboAnalytics.trackJEvent(context, getReviewTracker()
                .action("ReviewDeleteClicked")
                .build());
    }

    public static void trackReviewSubmitFailed(Context context, ItemDetails resDetails){
        AnalyticsTracker.sendEvent(context, "Reviews", "ReviewSubmitFailed", "Review Submit Failed");
        JumboAnalytics.trackJEvent(context, getReviewTracker()
                .action("ReviewSubmitFailed")
                .build());
        JumboAnalytics.trackTap(context, (resDetails.priceRange == 0 ? "write_review_failed" : "edit_review_failed"), "review_restaurant_page", "", "", "button_tap");
    }

    /** Sends a plain Google Analytics event. */
    public static void trackEvent(Context context, String category, String action, String label) {
        AnalyticsTracker.sendEvent(context, category, action, label);
    }

    /**
     * Shared starting builder, so every review JEvent has the event name "reviews"; callers add
     * the action and build it.
     */
    private static JEventBuilder getReviewTracker(){
        return JEvent.builder().eventName("reviews");
    }
}
