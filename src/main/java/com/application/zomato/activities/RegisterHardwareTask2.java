/*
 * Registers the device's registration id with the server in the background. It posts the id as
 * both uuid and channel_url, together with the stored access token, user id and client id.
 */
package com.application.zomato.activities;

import okhttp3.FormBody;
import android.os.AsyncTask;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

class RegisterHardwareTask2 extends AsyncTask<Void, Void, Object[]> {

    final Splash activity;

	RegisterHardwareTask2 (Splash activity) {
		this.activity = activity;
	}

	@Override
    protected Object[] doInBackground(Void... params) {
		return registerHardware(params);
    }

    protected Object[] registerHardware(Void... params) {
        // A one-element array holding an empty string, returned unchanged if the request throws.
        Object[] result = {""};
        FormBody.Builder args = new FormBody.Builder();
        args.add("access_token", activity.prefs.getString("access_token", ""));
        // A missing uid is sent as "0".
        args.add("user_id", ""+ activity.prefs.getInt("uid", 0));
        args.add("client_id", AppUtils.CLIENT_ID);
        args.add("uuid", activity.regId);
        args.add("channel_url", activity.regId);
        args.add("locale", "en");
        try {
            result = ApiHelper.performActionRequest(AppUtils.BASE_URL + "addhardware.json?" + AppUtils.getUrlParams(activity.getApplicationContext()), args.build(), "register", activity.getApplicationContext());
        } catch (Exception e) {
        }
        return result;
    }
}
