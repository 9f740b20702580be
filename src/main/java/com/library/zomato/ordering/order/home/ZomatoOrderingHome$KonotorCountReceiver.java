/*
 * Broadcast receiver that, on any intent it gets, logs the event and asks the home screen to
 * refresh its Konotor message count; the intent's contents are not read.
 */
package com.library.zomato.ordering.order.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.library.zomato.ordering.utils.ZUtil;

/**
 * Receives a broadcast and refreshes the Konotor message count.
 */
class ZomatoOrderingHome$KonotorCountReceiver extends BroadcastReceiver
{
  final ZomatoOrderingHome home;

  ZomatoOrderingHome$KonotorCountReceiver(ZomatoOrderingHome home)
  {
    this.home = home;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    ZUtil.ZLog("Konotor", "refreshKonotorMessageCountBroadcast");
    // Which broadcasts arrive depends on how the home screen registers this receiver.
    this.home.refreshKonotorMessageCount();
  }
}
