/*
 * Sets or clears the user's been-there mark on a restaurant and reports the outcome to the upload
 * listeners. toggleBeenThere takes the restaurant id and a flag, sends the request and returns the
 * server array. onBeenThereResult forwards that array under the result code chosen from the flag.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.RestaurantDetails;

import okhttp3.FormBody;

class BeenThereTask extends AsyncTask<Integer, Void, Object[]> {

    int resId;
    int resultCode;

    @Override
    protected Object[] doInBackground(Integer... params) {
        return toggleBeenThere(params);
    }

    @Override
    protected void onPostExecute(Object[] o) {
        this.onBeenThereResult(o);
    }

    protected Object[] toggleBeenThere(Integer... params) {
        // Preset failure result with an empty restaurant object, returned when the request throws,
        // so the failure still reaches the listeners.
        Object[] output = new Object[]{"failed", UploadManager2.context.getResources().getString(R.string.could_not_connect), new RestaurantDetails()};
        resId = params[0];
        // A flag of 1 means set and code 700; every other value means unset and code 701, e.g. 0
        // gives 701.
        resultCode = (params[1] == 1) ? 700 : 701;
        String action = (params[1] == 1) ? "set" : "unset";
        try {
            // Make request
            String url = AppUtils.BASE_URL + "beenthere.json?";
            FormBody.Builder rp = new FormBody.Builder();
            rp.add("res_id", Integer.toString(resId));
            rp.add("action", action);
            output = ApiHelper.performActionRequest(url, rp.build(), "Been There", UploadManager2.context);
        } catch (Exception e) {

        }

        return output;
    }

    protected void onBeenThereResult(Object[] response) {
        // Only arrays with at least three elements are reported. The third element is passed on,
        // and success means the status is not "failed".
        if (response.length > 2) {
            UploadManager2.notifyUploadListeners(resultCode, UploadManager2.prefs.getInt("uid", 0), resId, response[2], 0, !response[0].equals("failed"), "");
        }
    }
}
