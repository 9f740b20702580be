/*
 * Stand-in for Play Services location's LocationRequest (not served by Maven Central): the app
 * only ever asks with the defaults.
 */
package com.google.android.gms.location;

/**
 * Holds no interval or priority, unlike Play Services.
 */
public final class LocationRequest {

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }
}
