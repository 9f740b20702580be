package com.application.zomato.app.location;

import android.location.Location;

/**
 * Callback of the device location search run by FusedLocationManager and its geocoding step.
 */
public interface LocationListener2 {

    /** A new device position arrived. */
    void onLocationUpdated(Location location);

    /** The position was geocoded to the city already in use. */
    void onLocationIdentified();

    /** The position was geocoded to another city than the one in use. */
    void onDifferentCity();

    /** Geocoding the position failed. */
    void onGeocodeError();

    /** No position could be had in time, or geocoding found none. */
    void onLocationUnavailable();

    /** The search was stopped and the location state cleared. */
    void onLocationInterrupted();

    /** Location services are off and the automatically detected location was cleared. */
    void onLocationReset();
}
