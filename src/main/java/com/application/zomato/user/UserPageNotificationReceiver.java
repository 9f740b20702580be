/*
 * Forwards every broadcast it receives to UserPage.onLocalNotification, ignoring the intent's
 * action and extras, then writes a log line under UserPage.TAG.
 */
package com.application.zomato.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.application.zomato.app.AppUtils;

class UserPageNotificationReceiver extends BroadcastReceiver {

    final UserPage page;

    UserPageNotificationReceiver(UserPage page) {
        this.page = page;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        page.onLocalNotification();
        AppUtils.log(UserPage.TAG, "Recieved Local Notification Broadcast");
    }
}
