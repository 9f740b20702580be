/*
 * Stand-in for the mySPIN maps event listener (not served by Maven Central); the app's
 * listener handles none of the map's events.
 */
package com.bosch.myspin.serversdk.maps;

public interface m {
}
