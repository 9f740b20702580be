/*
 * Stand-in for Play Services maps' MapsInitializer (not served by Maven Central): the plain map
 * needs no set-up, so it always answers success (ConnectionResult.SUCCESS).
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
