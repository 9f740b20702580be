/*
 * Click handler that opens the home screen's status page on any click, ignoring the clicked view.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

/**
 * Click handler that opens the status page.
 */
class ZomatoOrderingHome$StatusPageClickListener
  implements View.OnClickListener
{
  final ZomatoOrderingHome home;

  ZomatoOrderingHome$StatusPageClickListener(ZomatoOrderingHome home)
  {
    this.home = home;
  }

  @Override
  public void onClick(View v)
  {
    this.home.navigateToStatusPage();
  }
}
