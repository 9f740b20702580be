/*
 * Dialog button handler that cancels the dialog if there is one and then always asks the activity
 * to submit the handle, even when no dialog was passed.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class ConfirmYesListener implements DialogInterface.OnClickListener {

    final SetVanityUrlActivity activity;

    ConfirmYesListener(SetVanityUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.cancel();
        }
        activity.submitHandle();
    }
}
