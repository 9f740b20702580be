/*
 * Filters incoming broadcasts to those whose extras hold a NotificationItem under tabNotification,
 * and passes that item to the subclass's onTabNotification. Intents with no extras, no such key, a
 * null value or a value of another type are ignored.
 */
package com.application.zomato.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zomato.core.model.NotificationItem;

public abstract class TabNotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("tabNotification")) {
                if (bundle.get("tabNotification") != null) {
                    if (bundle.get("tabNotification") instanceof NotificationItem) {
                        onTabNotification((NotificationItem) bundle.get("tabNotification"));
                    }
                }
            }
        }
    }

    /**
     * Receives a non-null item and runs inside onReceive, so it should return quickly.
     */
    protected abstract void onTabNotification(NotificationItem notificationItem);
}
