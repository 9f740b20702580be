/*
 * Dismisses the Facebook disconnect confirmation dialog when its cancel button is pressed; no
 * disconnect task is started and the held activity is not read.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

/**
 * What: Cancel listener for fb disconnection click
 */
class CancelFacebookDisconnectListener implements DialogInterface.OnClickListener {

    final ConnectedAccounts activity;

    CancelFacebookDisconnectListener(ConnectedAccounts connectedAccounts) {
        activity  = connectedAccounts;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
