/*
 * Dialog button handler that cancels whichever dialog it was clicked in, for any button index it
 * receives.
 */
package com.application.zomato.upload;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final CheckinDetails details;

    CancelDialogListener(CheckinDetails checkinDetails) {
        details = checkinDetails;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
