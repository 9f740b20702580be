/*
 * Dialog button handler that cancels the dialog it was clicked in, for any button index it
 * receives.
 */
package com.application.zomato.upload;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final CheckinDetails details;

    DismissDialogListener(CheckinDetails checkinDetails) {
        details = checkinDetails;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
