/*
 * Broadcast receiver that starts a new GetUnreadNotifications task for each broadcast; that task
 * fetches the app config and updates the home screen's badge count.
 */
package com.library.zomato.ordering.order.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Receives a broadcast and reloads the unread notification count in the background.
 */
class ZomatoOrderingHome$UnreadNotificationsReceiver extends BroadcastReceiver
{
  final ZomatoOrderingHome home;

  ZomatoOrderingHome$UnreadNotificationsReceiver(ZomatoOrderingHome home)
  {
    this.home = home;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Skips the reload once the activity is destroyed. The thread pool executor lets it run in
    // parallel with other tasks.
    if (!this.home.destroyed)
      new ZomatoOrderingHome$GetUnreadNotifications(this.home).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }
}
