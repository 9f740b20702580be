/*
 * Stand-in for Play Services maps' Polyline (not served by Maven Central): a line the map keeps.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {

    private final List<Object> owner;
    private final PolylineOptions options;

    public Polyline(List<Object> owner, PolylineOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public void remove() {
        owner.remove(this);
    }
}
