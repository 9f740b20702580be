/*
 * Stand-in for AdWords remarketing (not served by Maven Central): the report is written to
 * logcat.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AdWordsRemarketingReporter {

    public static void reportWithConversionId(Context context, String conversionId, Map<String, Object> customParameters) {
        // Only logs; the AdWords library sends the remarketing ping to Google.
        Log.i("AdWords", "remarketing " + conversionId + " " + customParameters);
    }
}
