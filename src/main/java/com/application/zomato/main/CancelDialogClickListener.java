/*
 * Plain view click listener that closes the dialog handed to its constructor; a click does nothing
 * else.
 */
package com.application.zomato.main;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final Home home;
    final Dialog dialog;

    CancelDialogClickListener(Home home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
