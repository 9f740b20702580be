/*
 * Negative button of the call confirmation dialog that CallRestaurantListener builds: it only
 * cancels the dialog, so no call starts and nothing is tracked.
 */
package com.application.zomato.bosch.fragment;

import android.content.DialogInterface;

class CallCancelListener implements DialogInterface.OnClickListener {
    final CallRestaurantListener callListener;

    CallCancelListener(CallRestaurantListener callRestaurantListener) {
        this.callListener = callRestaurantListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
