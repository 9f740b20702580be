/*
 * Stand-in for Play Services maps' OnMapReadyCallback (not served by Maven Central).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
