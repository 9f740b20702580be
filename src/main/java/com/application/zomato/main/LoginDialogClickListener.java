/*
 * Dialog button handler that opens the login screen only if the user is not already logged in,
 * then dismisses the dialog in either case.
 */
package com.application.zomato.main;

import android.content.DialogInterface;

import com.application.zomato.app.AppUtils;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final Home home;

    LoginDialogClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!AppUtils.isLoggedIn(this.home)) {
            AppUtils.openLogin(false, this.home);
        }
        dialog.dismiss();
    }
}
