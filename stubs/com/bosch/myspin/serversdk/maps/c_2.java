/*
 * Stand-in for the mySPIN maps camera move (not served by Maven Central): a new centre, a new
 * zoom, or both.
 */
package com.bosch.myspin.serversdk.maps;

public class c_2 {

    final g target;
    final Float zoom;

    c_2(g target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
