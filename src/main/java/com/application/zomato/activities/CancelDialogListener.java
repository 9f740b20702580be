/*
 * Click handler for a dialog button whose only action is to cancel the dialog that was clicked;
 * the activity's state is left untouched.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ChooseRestaurantForPhoto photo;

    CancelDialogListener(ChooseRestaurantForPhoto photo){
        this.photo = photo;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
