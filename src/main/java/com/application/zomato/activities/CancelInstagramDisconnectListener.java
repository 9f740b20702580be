/*
 * Dismisses the Instagram disconnect confirmation dialog when its cancel button is pressed; no
 * disconnect task is started, and the stored activity reference goes unread.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

/**
 * What: Cancel listener for instagram disconnection click
 */
class CancelInstagramDisconnectListener implements DialogInterface.OnClickListener {

    final ConnectedAccounts activity;

    CancelInstagramDisconnectListener(ConnectedAccounts connectedAccounts) {
        activity = connectedAccounts;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
