/*
 * Broadcast target that cancels a single notification through the system NotificationManager.
 */
package com.library.zomato.ordering.notifications;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Removes an ordering notification when its time is up; the notification id comes in the extra
 * "type".
 */
public class NotificationCancelBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is both the default and the skip value, so a missing extra, or an id of -1, cancels
        // nothing.
        int notificationId = intent.getIntExtra("type", -1);
        if (notificationId != -1) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
        }
    }
}
