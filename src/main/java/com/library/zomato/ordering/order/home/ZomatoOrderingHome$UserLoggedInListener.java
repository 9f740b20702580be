/*
 * Login callback that sets the home screen's mUserLoggedCallbackReceived flag when a login is
 * reported.
 */
package com.library.zomato.ordering.order.home;

import com.library.zomato.ordering.listeners.UserLoggedInCallBack;

/**
 * Login callback that only records, on the home screen, that a login callback arrived.
 */
class ZomatoOrderingHome$UserLoggedInListener
  implements UserLoggedInCallBack
{
  final ZomatoOrderingHome home;

  ZomatoOrderingHome$UserLoggedInListener(ZomatoOrderingHome home)
  {
    this.home = home;
  }

  @Override
  public void UserHasLoggedIn()
  {
    // Only sets the flag; reading and clearing it is left to the home screen.
    this.home.mUserLoggedCallbackReceived = true;
  }
}
