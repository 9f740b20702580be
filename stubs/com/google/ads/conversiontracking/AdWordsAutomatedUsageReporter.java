/*
 * Stand-in for AdWords automated usage reporting (not served by Maven Central): written to
 * logcat.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsAutomatedUsageReporter {

    /**
     * Only logs; the AdWords library reports usage to Google.
     */
    public static void enableAutomatedUsageReporting(Context context, String conversionId) {
        Log.i("AdWords", "automated usage reporting " + conversionId);
    }
}
