/*
 * Reloads the notifications when the bound view is clicked and the network is available; offline,
 * the click does nothing. The view passed on may be null.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.zomato.listeners.ClickListener;

class NotificationRefreshClickListener implements ClickListener {
    final ShowNotification notification;

    NotificationRefreshClickListener(ShowNotification showNotification) {
        this.notification = showNotification;
    }

    @Override
    public void onClick(@Nullable View v) {
        if (AppUtils.isNetworkAvailable(this.notification.getApplicationContext())) {
            this.notification.populateNotifications(v);
        }
    }
}
