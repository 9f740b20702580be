/*
 * Callback from the Hotline library that shows the unread count on the home screen's
 * mNotificationCount view; the status argument is not checked, so only the count decides.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

import com.ralrolor.hotline.HotlineCallbackStatus;
import com.ralrolor.hotline.UnreadCountCallback;

/**
 * Receives the unread count and shows or hides the badge.
 */
class ZomatoOrderingHome$UnreadCountBadgeCallback
  implements UnreadCountCallback
{
  final ZomatoOrderingHome home;

  ZomatoOrderingHome$UnreadCountBadgeCallback(ZomatoOrderingHome home)
  {
    this.home = home;
  }

  @Override
  public void onResult(HotlineCallbackStatus status, int count)
  {
    // A count of zero or below hides the badge (GONE) instead of showing "0".
    if (count > 0)
    {
      this.home.mNotificationCount.setVisibility(View.VISIBLE);
      // count + "" turns the number into its decimal text, so 7 becomes "7"; setText(int) would
      // instead look up a string resource id.
      this.home.mNotificationCount.setText(count + "");
    }
    else
    {
      this.home.mNotificationCount.setVisibility(View.GONE);
    }
  }
}
