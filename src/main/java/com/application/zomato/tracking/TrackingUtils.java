package com.application.zomato.tracking;

/**
 * The name the legacy search screens send events by; every member is AnalyticsTracker's.
 */
public class TrackingUtils extends AnalyticsTracker {
}
