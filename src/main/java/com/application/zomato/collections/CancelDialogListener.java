/*
 * Dialog button handler that cancels the dialog whose button was pressed, leaving the screen open,
 * unlike FinishDialogListener.
 */
package com.application.zomato.collections;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    private final AddRestaurants activity;

    CancelDialogListener(AddRestaurants addRestaurants) {
        activity = addRestaurants;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
