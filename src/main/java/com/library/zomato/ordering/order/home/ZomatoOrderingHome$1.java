package com.library.zomato.ordering.order.home;

import com.library.zomato.ordering.listeners.UserLoggedInCallBack;

/**
 * Login callback that only records, on the home screen, that a login callback arrived.
 */
class ZomatoOrderingHome$1
  implements UserLoggedInCallBack
{
  final ZomatoOrderingHome home;

  ZomatoOrderingHome$1(ZomatoOrderingHome home)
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
