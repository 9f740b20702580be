/*
 * Copies a chosen locality to two places, in this order. First it sets the OrderSDK singleton's
 * deliverySubzoneId and deliverySubzoneName fields. Then it writes the home activity's preferences
 * under delivery_locality and delivery_location.
 */
package com.library.zomato.ordering.order.home;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.library.zomato.ordering.common.OrderSDK;

/**
 * Keeps the locality shown in the home header as the user's delivery locality: in the SDK and in
 * the preferences it is read from at the next start.
 */
class UpdateHeaderAddress extends AsyncTask<Void, Void, Void> {

    final ZomatoOrderingHome home;
    final int localityId;
    final String localityName;

    UpdateHeaderAddress(ZomatoOrderingHome home, int localityId, String localityName) {
        this.home = home;
        this.localityId = localityId;
        this.localityName = localityName;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Ids of zero or below are ignored entirely, so neither the SDK nor the preferences
        // change.
        if (localityId <= 0) {
            return null;
        }
        OrderSDK sdk = OrderSDK.getInstance();
        sdk.deliverySubzoneId = localityId;
        sdk.deliverySubzoneName = localityName == null ? "" : localityName;
        SharedPreferences.Editor editor = home.prefs.edit();
        editor.putInt("delivery_locality", localityId);
        editor.putString("delivery_location", sdk.deliverySubzoneName);
        // commit() blocks until the write finishes; because doInBackground runs off the main
        // thread, the UI does not wait on it.
        editor.commit();
        return null;
    }
}
