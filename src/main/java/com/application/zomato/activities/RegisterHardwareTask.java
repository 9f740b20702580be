/*
 * Registers the device's registration id with the server for the signed-in user. registerDevice
 * builds a form with the stored access token, user id, client id and the registration id, sending
 * that id as both uuid and channel_url. It posts the form to addhardware.json and passes the
 * response array to onRegisterResult.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

class RegisterHardwareTask extends AsyncTask<Void, Void, Object[]> {
    final ZomatoActivity activity;

    RegisterHardwareTask(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object[] doInBackground(Void... params) {
        return registerDevice(params);
    }

    @Override
    protected void onPostExecute(Object[] result) {
        onRegisterResult(result);
    }

    protected Object[] registerDevice(Void... mainData) {
        // Returned unchanged when the request throws, so the caller gets a one-element array
        // holding an empty string rather than null.
        Object[] obj = {""};
        FormBody.Builder params = new FormBody.Builder();
        params.add("access_token", activity.prefs.getString("access_token", ""));
        // A missing uid is sent as "0" and a missing token as an empty string.
        params.add("userid", "" + activity.prefs.getInt("uid", 0));
        params.add("client_id", AppUtils.CLIENT_ID);
        if (activity.regId != null) {
            params.add("uuid", activity.regId);
            params.add("channel_url", activity.regId);
        } else {
            // When no id is held yet, it is looked up on this background thread and stored on the
            // activity for later calls.
            activity.regId = activity.getRegistrationId(activity.getApplicationContext());
            params.add("uuid", activity.regId);
            params.add("channel_url", activity.regId);
        }
        params.add("locale", "en");
        try {
            obj = ApiHelper.performActionRequest(
                AppUtils.BASE_URL + "addhardware.json?" + AppUtils.getUrlParams(activity.getApplicationContext()),
                params.build(),
                "register",
                activity.getApplicationContext()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    protected void onRegisterResult(Object[] results) {}
}
