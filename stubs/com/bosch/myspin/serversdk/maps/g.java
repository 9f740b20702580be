/*
 * Stand-in for the mySPIN maps point (the mySPIN SDK is not served by Maven Central; the app
 * names its map classes by their obfuscated names).
 */
package com.bosch.myspin.serversdk.maps;

public class g {

    public final double latitude;
    public final double longitude;

    public g(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
