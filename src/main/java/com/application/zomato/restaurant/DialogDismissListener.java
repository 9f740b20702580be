/*
 * Dismisses the dialog it is attached to when its button is pressed, whichever button that is.
 */
package com.application.zomato.restaurant;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

  final DiscountInfoClickListener owner;

  DialogDismissListener(DiscountInfoClickListener owner) {
    this.owner = owner;
  }

  @Override public void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
  }

}
