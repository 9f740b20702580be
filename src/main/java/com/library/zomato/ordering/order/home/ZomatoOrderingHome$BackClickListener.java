/*
 * Lets any view act as a back control by forwarding its clicks to the home activity's
 * onBackPressed, so the same back handling runs either way.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

/**
 * Click handler that behaves like the back button.
 */
class ZomatoOrderingHome$BackClickListener
  implements View.OnClickListener
{
  final ZomatoOrderingHome home;

  ZomatoOrderingHome$BackClickListener(ZomatoOrderingHome home)
  {
    this.home = home;
  }

  @Override
  public void onClick(View v)
  {
    this.home.onBackPressed();
  }
}
