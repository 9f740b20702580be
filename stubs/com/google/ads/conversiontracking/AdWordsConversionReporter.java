/*
 * Stand-in for AdWords conversion tracking (not served by Maven Central): the conversion is
 * written to logcat.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean repeatable) {
        // Only logs; the AdWords library pings Google's conversion server.
        Log.i("AdWords", "conversion " + conversionId + " " + label + " " + value + " repeatable=" + repeatable);
    }
}
