/*
 * Hands each incoming push intent to ZomatoService under a wake lock, which the service releases
 * through completeWakefulIntent once it has finished.
 */
package com.application.zomato.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    public GcmBroadcastReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Pointing the received intent at the service keeps all of its extras for onHandleIntent.
        ComponentName comp = new ComponentName(context.getPackageName(),
                ZomatoService.class.getName());

        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }
}
