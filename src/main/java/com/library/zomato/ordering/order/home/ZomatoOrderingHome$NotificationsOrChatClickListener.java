/*
 * Click handler that goes to the notifications list when Konotor is off and to chat when it is on.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

import com.library.zomato.ordering.common.CommonLib;

/**
 * Click handler whose target depends on whether Konotor is enabled.
 */
class ZomatoOrderingHome$NotificationsOrChatClickListener
  implements View.OnClickListener
{
  final ZomatoOrderingHome home;

  ZomatoOrderingHome$NotificationsOrChatClickListener(ZomatoOrderingHome home)
  {
    this.home = home;
  }

  /**
   * The clicked view is not used, and null is passed as the notifications argument.
   */
  @Override
  public void onClick(View v)
  {
    // The check reads the flag at click time, so a later change applies without rebuilding the
    // view.
    if (!CommonLib.isKonotorEnabled)
      this.home.navigateToNotifications(null);
    else
      this.home.startChat();
  }
}
