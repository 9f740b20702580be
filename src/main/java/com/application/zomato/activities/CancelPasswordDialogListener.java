/*
 * Dismisses the new-password dialog shown by FacebookDisconnectTask when its cancel button is
 * pressed; the held task reference is not used by onClick.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

/**
 * What: cancel listener for password dialog
 */
class CancelPasswordDialogListener implements DialogInterface.OnClickListener {
    final FacebookDisconnectTask task;

    CancelPasswordDialogListener(FacebookDisconnectTask facebookDisconnectTask) {
        task = facebookDisconnectTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
