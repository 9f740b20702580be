/*
 * Stand-in for Play Services' GoogleAuthUtil (play-services-auth is not served by Maven
 * Central): no tokens are handed out here, so there is none to invalidate.
 */
package com.google.android.gms.auth;

import android.content.Context;
import android.util.Log;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static void invalidateToken(Context context, String token) {
        // Only logs; Play Services removes the token from its cache.
        Log.i("GoogleAuthUtil", "invalidateToken");
    }
}
