package com.library.zomato.ordering.order.home;

import android.content.DialogInterface;

/**
 * Dialog button that only dismisses the dialog; nothing else changes.
 */
class ZomatoOrderingHome$6
  implements DialogInterface.OnClickListener
{
  final ZomatoOrderingHome home;

  ZomatoOrderingHome$6(ZomatoOrderingHome home)
  {
    this.home = home;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
