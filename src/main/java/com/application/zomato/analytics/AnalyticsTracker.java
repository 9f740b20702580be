package com.application.zomato.analytics;

/**
 * The analytics package's name for the app's Google Analytics tracker, which lives in
 * com.application.zomato.tracking; every member is that class's.
 */
public class AnalyticsTracker extends com.application.zomato.tracking.AnalyticsTracker {
}
