/*
 * Receives the logout broadcast and redirects that same intent, with its action and extras, to
 * LogoutService in this app's package. It starts the service through startWakefulService, so a
 * wake lock covers the hand-off from receiver to service.
 */
package com.application.zomato.receivers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.application.zomato.services.LogoutService;

/**
 * Hands the logout broadcast over to LogoutService, holding a wake lock while the service starts.
 */
public class LogoutReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.application.zomato.LOGOUT_INTENT")) {
            ComponentName comp = new ComponentName(context.getPackageName(),
                    LogoutService.class.getName());

            // Start the service, keeping the device awake while it is launching.
            startWakefulService(context, (intent.setComponent(comp)));
            // Reports success to the sender of an ordered broadcast.
            setResultCode(Activity.RESULT_OK);
        }
    }
}
