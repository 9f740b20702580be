/*
 * Stand-in for Play Services location's LocationListener (play-services-location is not
 * served by Maven Central).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
