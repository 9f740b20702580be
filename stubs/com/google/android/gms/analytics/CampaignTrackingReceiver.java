/*
 * Stand-in for Google Analytics' install-referrer receiver (not served by Maven Central):
 * writes the referrer to logcat.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only logs; Analytics' receiver stores the campaign for later hits.
        Log.i("GoogleAnalytics", "install referrer " + (intent != null ? intent.getStringExtra("referrer") : null));
    }
}
