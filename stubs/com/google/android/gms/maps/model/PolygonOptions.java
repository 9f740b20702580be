/*
 * Stand-in for Play Services maps' PolygonOptions (not served by Maven Central).
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Only points and stroke; the real class also keeps fill and holes.
 */
public final class PolygonOptions {

    final List<LatLng> points = new ArrayList<LatLng>();
    int strokeColor = 0xff000000;
    float strokeWidth = 10f;

    public PolygonOptions addAll(Iterable<LatLng> more) {
        for (LatLng point : more) {
            points.add(point);
        }
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }
}
