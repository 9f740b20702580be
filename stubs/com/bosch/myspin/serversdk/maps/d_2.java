/*
 * Stand-in for the mySPIN maps camera move factory (not served by Maven Central).
 */
package com.bosch.myspin.serversdk.maps;

public class d_2 {

    /** Centres the map on a point. */
    public static c_2 a(g target) {
        return new c_2(target, null);
    }

    /** Zooms the map to a level. */
    public static c_2 a(float zoom) {
        return new c_2(null, zoom);
    }
}
