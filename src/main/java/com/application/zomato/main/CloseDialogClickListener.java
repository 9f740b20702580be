/*
 * Implements the app's own ClickListener interface rather than View.OnClickListener; a click
 * dismisses the dialog given at construction.
 */
package com.application.zomato.main;

import android.app.Dialog;
import android.view.View;

import com.zomato.listeners.ClickListener;

class CloseDialogClickListener implements ClickListener {
    final Home home;
    final Dialog dialog;

    CloseDialogClickListener(Home home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
