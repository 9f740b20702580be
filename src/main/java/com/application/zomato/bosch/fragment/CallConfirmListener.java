/*
 * Positive button of the call confirmation dialog. It records a call tracking event, dismisses the
 * dialog, records a search event and then starts the dial intent that CallRestaurantListener
 * prepared.
 */
package com.application.zomato.bosch.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

class CallConfirmListener implements DialogInterface.OnClickListener {
    final CallRestaurantListener callListener;
    final Intent callIntent;

    CallConfirmListener(CallRestaurantListener callRestaurantListener, Intent intent) {
        this.callListener = callRestaurantListener;
        this.callIntent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.callListener.holder.fragment.trackCall("2", this.callListener.restaurant.getId());
        dialog.cancel();
        try {
            this.callListener.holder.fragment.trackSearchEvent("Call_" + this.callListener.restaurant.getId());
            // If no app handles the call intent, the ActivityNotFoundException is swallowed; both
            // tracking events have already been sent by then.
            this.callListener.holder.fragment.startActivityForResult(this.callIntent, 20);
        } catch (ActivityNotFoundException e) {
        }
    }
}
