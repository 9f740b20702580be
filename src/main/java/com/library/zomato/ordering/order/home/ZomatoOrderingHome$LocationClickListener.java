/*
 * Click handler that passes every click, whatever the view, to the home screen's location
 * selection method.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

/**
 * Click handler that opens the location selection screen.
 */
class ZomatoOrderingHome$LocationClickListener
  implements View.OnClickListener
{
  final ZomatoOrderingHome home;

  ZomatoOrderingHome$LocationClickListener(ZomatoOrderingHome home)
  {
    this.home = home;
  }

  @Override
  public void onClick(View v)
  {
    this.home.startLocationSelectionFragment();
  }
}
