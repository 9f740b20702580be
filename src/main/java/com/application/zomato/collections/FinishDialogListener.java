/*
 * Dialog button handler that closes the whole AddRestaurants screen by finishing the activity, not
 * just the dialog.
 */
package com.application.zomato.collections;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    private final AddRestaurants activity;

    FinishDialogListener(AddRestaurants addRestaurants) {
        activity = addRestaurants;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
