/*
 * Dialog button handler that deletes the shown check-in through UploadManager2, by its post id,
 * and then leaves the screen as if Back had been pressed.
 */
package com.application.zomato.upload;

import android.content.DialogInterface;

class ConfirmExitDialogListener implements DialogInterface.OnClickListener {
    final CheckinDetails details;

    ConfirmExitDialogListener(CheckinDetails checkinDetails) {
        details = checkinDetails;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UploadManager2.deleteCheckin(details.checkin.getPostId(), details.checkin);
        details.onBackPressed();
    }
}
