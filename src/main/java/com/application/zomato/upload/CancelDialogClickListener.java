/*
 * Cancels the dialog whose button was pressed, whichever button it was, so the dialog's cancel
 * handling runs rather than a plain dismiss.
 */
package com.application.zomato.upload;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

    final CheckinDetails details;

    CancelDialogClickListener(CheckinDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
