/*
 * For any broadcast it is registered for, whatever the intent contains, asks the Home screen to
 * refresh its notification dot.
 */
package com.application.zomato.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeBroadcastReceiver extends BroadcastReceiver {
    final Home home;

    HomeBroadcastReceiver(Home home) {
        this.home = home;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        home.updateNotificationDot();
    }
}
