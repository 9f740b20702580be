/*
 * Relays a tab notification, which arrives by local broadcast under the extra "tabNotification",
 * to the order screen shown in the owning container activity. TabDetailsFragment gets it first.
 * The pending-order animation dialog gets it only when that fragment is missing or not added. If
 * neither is attached, the item is dropped.
 */
package com.library.zomato.ordering.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.core.model.NotificationItem;

class TabNotificationReceiver extends BroadcastReceiver {

    final ZFragmentContainerActivity activity;

    TabNotificationReceiver(ZFragmentContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ZUtil.ZLog("ZFragmentContainerActivity", "tab broadcast received");
            Bundle extras = intent.getExtras();
            // A key that is present but holds null is skipped, so neither fragment is ever handed
            // a null item.
            if(extras != null && extras.containsKey("tabNotification")) {
                if(extras.get("tabNotification") != null) {
                    // Lookups use the tags the container activity gave when it added these
                    // fragments.
                    TabDetailsFragment tabDetailsFragment = (TabDetailsFragment) activity.getFragmentManager().findFragmentByTag("TabDetails");

                    if(tabDetailsFragment != null && tabDetailsFragment.isAdded()) {
                        tabDetailsFragment.pushReceived((NotificationItem) extras.get("tabNotification"));
                    } else {
                        OrderPendingAnimationDialogFragment orderProcessingFragment = (OrderPendingAnimationDialogFragment) activity.getFragmentManager().findFragmentByTag("OrderPendingAnimationDialogFragment");
                        if(orderProcessingFragment != null && orderProcessingFragment.isAdded()) {
                            orderProcessingFragment.pushReceived((NotificationItem) extras.get("tabNotification"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a value that fails the NotificationItem cast, is logged and
            // reported and is not thrown out of the receiver.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
