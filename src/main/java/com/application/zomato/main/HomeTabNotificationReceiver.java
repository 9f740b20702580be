/*
 * Reacts to a tab notification by refreshing Home's notification dot and, when Home is alive and
 * the account fragment at index 3 is attached, handing the notification item to that fragment to
 * handle its link.
 */
package com.application.zomato.main;

import com.zomato.core.model.DeviceUtils;
import com.zomato.core.model.NotificationItem;

class HomeTabNotificationReceiver extends TabNotificationBroadcastReceiver {
    final Home home;

    HomeTabNotificationReceiver(Home home) {
        this.home = home;
    }

    @Override
    protected void onTabNotification(NotificationItem operationItem) {
        // The dot is updated first and unconditionally, even when the fragment cannot take the
        // item.
        this.home.updateNotificationDot();
        MyAccountFragment frag = (MyAccountFragment) this.home.getFragment(3);
        if (!DeviceUtils.isActivityDead(this.home) && frag != null && frag.isAdded()) {
            frag.handleZomatoLink(operationItem);
        }
    }
}
