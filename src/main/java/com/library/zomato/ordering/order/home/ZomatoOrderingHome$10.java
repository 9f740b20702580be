package com.library.zomato.ordering.order.home;

import android.view.View;

/**
 * Click handler that opens the location selection screen.
 */
class ZomatoOrderingHome$10
  implements View.OnClickListener
{
  final ZomatoOrderingHome home;

  ZomatoOrderingHome$10(ZomatoOrderingHome home)
  {
    this.home = home;
  }

  @Override
  public void onClick(View v)
  {
    this.home.startLocationSelectionFragment();
  }
}
