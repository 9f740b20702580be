/*
 * Stand-in for the mySPIN map (not served by Maven Central): keeps its markers, centre, zoom
 * and map type; nothing is drawn.
 */
package com.bosch.myspin.serversdk.maps;

import java.util.ArrayList;
import java.util.List;

public class j {

    private final List<q> markers = new ArrayList<q>();
    private g center = new g(0, 0);
    private float zoom = 2f;
    private int mapType;
    private m listener;

    j() {
    }

    /** Sets the map type. */
    public void a(int mapType) {
        this.mapType = mapType;
    }

    /** Sets the listener for map events. */
    public void a(m listener) {
        this.listener = listener;
    }

    /** Adds a marker. */
    public q a(r options) {
        q marker = new q(markers, options);
        markers.add(marker);
        return marker;
    }

    /** Moves the camera. */
    public void a(c_2 update) {
        if (update.target != null) {
            center = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }
}
