/*
 * Dialog button handler that cancels the dialog and does nothing else, whichever button was
 * pressed.
 */
package com.application.zomato.upload.reviews;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ReviewRestaurant activity;

    CancelDialogListener(ReviewRestaurant activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
