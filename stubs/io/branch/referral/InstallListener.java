/*
 * Stand-in for the Branch SDK's install-referrer receiver (not served by Maven Central): writes
 * the referrer to logcat and keeps it, so that the first session after the install hands on its
 * parameters (see Branch).
 */
package io.branch.referral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent != null ? intent.getStringExtra("referrer") : null;
        Log.i("Branch", "install referrer " + referrer);
        if (referrer != null) {
            Branch.prefs(context).edit().putString(Branch.INSTALL_REFERRER, referrer).commit();
        }
    }
}
