/*
 * Stand-in for Play Services maps' Polygon (not served by Maven Central): a shape the map keeps.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {

    private final List<Object> owner;
    private final PolygonOptions options;

    public Polygon(List<Object> owner, PolygonOptions options) {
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
