/*
 * Broadcast receiver that takes a NotificationItem from the intent's tabNotification extra and
 * hands it to the home screen's order status update; anything else in the intent is ignored.
 */
package com.library.zomato.ordering.order.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zomato.core.model.NotificationItem;

/**
 * Receives order status notifications and passes them to the home screen.
 */
class ZomatoOrderingHome$OrderStatusReceiver extends BroadcastReceiver
{
  final ZomatoOrderingHome home;

  ZomatoOrderingHome$OrderStatusReceiver(ZomatoOrderingHome home)
  {
    this.home = home;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // getExtras gives null when the intent carries no extras, a case the check below covers.
    Bundle tabBundle = intent.getExtras();
    // Passes only a non-null NotificationItem. Missing extras or other types are ignored.
    if ((tabBundle != null) && (tabBundle.containsKey("tabNotification")) && (tabBundle.get("tabNotification") != null) && ((tabBundle.get("tabNotification") instanceof NotificationItem)))
      this.home.orderStatusUpdate((NotificationItem)tabBundle.get("tabNotification"));
  }
}
