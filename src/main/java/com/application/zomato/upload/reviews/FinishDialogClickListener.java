/*
 * A dialog button handler that closes the review activity with finish. It ignores the which
 * argument, so every button it is attached to closes the activity.
 */
package com.application.zomato.upload.reviews;

import android.content.DialogInterface;

class FinishDialogClickListener implements
        android.content.DialogInterface.OnClickListener {

    final ReviewRestaurant activity;

    FinishDialogClickListener(ReviewRestaurant activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
