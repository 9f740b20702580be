/*
 * Stand-in for the mySPIN maps marker icon (not served by Maven Central): an image from the
 * map's web assets, by file name.
 */
package com.bosch.myspin.serversdk.maps;

public class b_2 {

    final String assetName;

    private b_2(String assetName) {
        this.assetName = assetName;
    }

    /** The icon in the named asset file. */
    public static b_2 a(String assetName) {
        return new b_2(assetName);
    }
}
