/*
 * DialogInterface click listener that dismisses whichever dialog was clicked, whatever button was
 * pressed.
 */
package com.application.zomato.main;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final Home home;

    DialogDismissListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
