/*
 * Stand-in for AdWords conversion tracking's install-referrer receiver (not served by Maven
 * Central): writes the referrer to logcat.
 */
package com.google.ads.conversiontracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("AdWords", "install referrer " + (intent != null ? intent.getStringExtra("referrer") : null));
    }
}
