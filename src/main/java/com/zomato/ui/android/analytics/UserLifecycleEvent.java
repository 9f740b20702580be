/*
 * Immutable user lifecycle record, built by UserLifecycleEventBuilder and turned into JSON by
 * JumboAnalytics.trackUserLifecycle.
 */
package com.zomato.ui.android.analytics;

public class UserLifecycleEvent {

    public final String eventName;
    public final String triggerPage;
    public final String triggerIdentifier;
    public final String positionNumber;
    public final String eventType;
    public final String appVersion;
    public final String appType;

    UserLifecycleEvent(UserLifecycleEventBuilder builder) {
        this.eventName = builder.eventName;
        this.triggerPage = builder.triggerPage;
        // The builder stores eventType and positionNumber in each other's fields, and this
        // crossing puts them back, so each public field holds the value passed to the builder
        // method of the same name.
        this.positionNumber = builder.eventType;
        this.eventType = builder.positionNumber;
        this.appVersion = builder.appVersion;
        this.appType = builder.appType;
        this.triggerIdentifier = builder.triggerIdentifier;
    }

    public static UserLifecycleEventBuilder builder() {
        return new UserLifecycleEventBuilder();
    }
}
