/*
 * Stand-in for the mySPIN maps loaded listener (not served by Maven Central).
 */
package com.bosch.myspin.serversdk.maps;

public interface p {
    /** The map has loaded. */
    void a();
}
