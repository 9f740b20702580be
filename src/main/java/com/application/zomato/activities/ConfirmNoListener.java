/*
 * Dialog button handler that cancels the dialog when one is given and does nothing else to the
 * activity.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class ConfirmNoListener implements DialogInterface.OnClickListener {

    final SetVanityUrlActivity activity;

    ConfirmNoListener(SetVanityUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
