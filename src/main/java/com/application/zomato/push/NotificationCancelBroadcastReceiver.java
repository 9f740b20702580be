/*
 * Cancels the status-bar notification whose id arrives in the intent's "type" extra, and swallows
 * any exception so the broadcast never fails.
 */
package com.application.zomato.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.application.zomato.app.AppUtils;

public class NotificationCancelBroadcastReceiver extends BroadcastReceiver
{

    public NotificationCancelBroadcastReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            AppUtils.log("broadcastreceiver", intent.getIntExtra("type", 0) + ".");
            int pushNotifId = 0;
            // getExtras() returns null for an intent without extras, and the resulting exception
            // lands in the empty catch. Without a "type" key the id stays 0, so notification 0 is
            // cancelled.
            if (intent.getExtras().containsKey("type"))
            {
                pushNotifId = intent.getIntExtra("type", 0);
            }
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(pushNotifId);
        } catch (Exception ex)
        {
        }
    }
}
