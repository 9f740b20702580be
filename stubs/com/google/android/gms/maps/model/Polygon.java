/*
 * Stand-in for Play Services maps' Polygon (not served by Maven Central): a shape the map keeps.
 */
package com.google.android.gms.maps.model;

public final class Polygon {

    final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }
}
