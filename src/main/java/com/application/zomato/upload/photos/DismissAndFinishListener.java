/*
 * Dialog button handler that dismisses the dialog and then finishes the activity held in the given
 * PhotoReviewFragment's activity field.
 */
package com.application.zomato.upload.photos;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final PhotoReviewFragment activity;

    DismissAndFinishListener(PhotoReviewFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int btnId) {
        dialog.dismiss();
        activity.activity.finish();
    }
}
