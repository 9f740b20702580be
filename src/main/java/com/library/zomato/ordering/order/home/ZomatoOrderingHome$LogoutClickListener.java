/*
 * Handles the logout dialog's button: it broadcasts a logout intent and then logs out the home
 * screen, whatever button index was passed.
 */
package com.library.zomato.ordering.order.home;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button that confirms logout.
 */
class ZomatoOrderingHome$LogoutClickListener
  implements DialogInterface.OnClickListener
{
  final ZomatoOrderingHome home;

  ZomatoOrderingHome$LogoutClickListener(ZomatoOrderingHome home)
  {
    this.home = home;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The broadcast is sent before the local logout, so other components hear of it first.
    Intent newIntent = new Intent("com.application.zomato.LOGOUT_INTENT");

    // sendBroadcast is asynchronous, so receivers may run after logout() has already returned.
    this.home.sendBroadcast(newIntent);
    this.home.logout();
  }
}
