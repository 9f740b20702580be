/*
 * Dialog click handler that closes the dialog it belongs to; onClick does not read the held home
 * screen reference.
 */
package com.library.zomato.ordering.order.home;

import android.content.DialogInterface;

/**
 * Dialog button that only dismisses the dialog; nothing else changes.
 */
class ZomatoOrderingHome$DismissClickListener
  implements DialogInterface.OnClickListener
{
  final ZomatoOrderingHome home;

  ZomatoOrderingHome$DismissClickListener(ZomatoOrderingHome home)
  {
    this.home = home;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Any button index works here, since which is ignored.
    dialog.dismiss();
  }
}
