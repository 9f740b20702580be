/*
 * Dismisses the Twitter disconnect confirmation dialog when its cancel button is pressed; no
 * disconnect task is started and the held activity is not read.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

/**
 * What: cancel listener for twitter disconnection
 */
class CancelTwitterDisconnectListener implements DialogInterface.OnClickListener {

    final ConnectedAccounts activity;

    CancelTwitterDisconnectListener(ConnectedAccounts connectedAccounts) {
        activity = connectedAccounts;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
