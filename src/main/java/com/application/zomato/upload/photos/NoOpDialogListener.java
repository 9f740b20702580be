/*
 * Dialog button handler that takes no action, for buttons where the dialog's own dismissal is all
 * that should happen.
 */
package com.application.zomato.upload.photos;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final PhotoReviewFragment activity;

    NoOpDialogListener(PhotoReviewFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int btnId) {
        // No op
    }
}
