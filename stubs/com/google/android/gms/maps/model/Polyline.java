/*
 * Stand-in for Play Services maps' Polyline (not served by Maven Central): a line the map keeps.
 */
package com.google.android.gms.maps.model;

public final class Polyline {

    final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
