/*
 * Handles the call button on a restaurant row. It takes the first colon-separated entry of the
 * phone field as the number and, when calling is enabled, shows a confirmation dialog. The
 * dialog's buttons are CallConfirmListener and CallCancelListener, and the call itself starts only
 * from that dialog.
 */
package com.application.zomato.bosch.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.RestaurantDetails;

import java.util.StringTokenizer;

class CallRestaurantListener implements View.OnClickListener {
    final RestaurantDetailsAdapter holder;
    final RestaurantDetails restaurant;

    CallRestaurantListener(RestaurantDetailsAdapter restaurantDetailsAdapter, RestaurantDetails restaurantDetails) {
        this.holder = restaurantDetailsAdapter;
        this.restaurant = restaurantDetails;
    }

    @Override
    public void onClick(View v) {
        String numToCall;
        // Example: a phone field of 011234:011567 gives the number 011234, while a field made only
        // of colons gives no token, so numToCall stays null.
        StringTokenizer st = new StringTokenizer(this.restaurant.getPhone(), ":");
        // Runs on every tap, before any check, with the label 1::1 or 1::0 depending on
        // AppUtils.callEnabled.
        this.holder.fragment.trackCall("1::" + (AppUtils.callEnabled ? 1 : 0), this.restaurant.getId());
        if (st.hasMoreTokens()) {
            numToCall = st.nextToken();
        } else {
            numToCall = null;
        }
        if (this.restaurant.getPhone().length() > 1 && AppUtils.callEnabled) {
            if (numToCall != null) {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + numToCall));
                AlertDialog.Builder callDialog = new AlertDialog.Builder(this.holder.fragment.activity, 2);
                callDialog.setMessage(numToCall).setCancelable(true).setPositiveButton(this.holder.fragment.getResources().getString(R.string.dialog_call), new CallConfirmListener(this, callIntent)).setNegativeButton(this.holder.fragment.getResources().getString(R.string.dialog_cancel), new CallCancelListener(this));
                callDialog.create().show();
            }
            // Sent whenever the phone field is longer than one character and calling is enabled,
            // even when no number token was found and no dialog appeared.
            AnalyticsTracker.sendEvent(this.holder.fragment.activity, "Search", "RestaurantCall", "");
        }
    }
}
