package com.library.zomato.ordering.listeners;

import android.location.Location;

import com.library.zomato.ordering.data.ZGeo;

/**
 * Outcomes of a location lookup: a resolved ZGeo or coordinates, plus separate signals for not
 * identified, network error, location not enabled, timeout and a different city.
 */
public interface ZomatoLocationCallback {
    void onLocationIdentified(ZGeo zGeo);
    void onLocationNotIdentified();
    void onNetworkError();
    void onCoordinatesIdentified(Location location);
    void locationNotEnabled();
    void onLocationIdentified();
    void onDifferentCityIdentified();
    void onLocationTimedOut();
}
