/*
 * Background task that registers the device with Google Cloud Messaging, saves the registration ID
 * through Splash and, for a logged-in user, calls registerKonotor; the resulting text is logged on
 * the UI thread.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class GcmRegisterTask extends AsyncTask{
	final Splash splash;
	GcmRegisterTask(Splash splash) {
		super();
		this.splash = splash;
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return registerGcm();
	}
	@Override
	protected void onPostExecute(Object result) {
		logResult((String) result);
	}
	protected String registerGcm(Void... params) {
		String msg = "";
		try {
			// The messaging client is created once and kept on Splash for later runs.
			if (splash.gcm == null) {splash.gcm = GoogleCloudMessaging.getInstance(splash.context);}
			splash.regId = splash.gcm.register("YOUR_GCM_SENDER_ID");
			msg = "Device registered, registration ID=" + splash.regId;
			splash.storeRegistrationId(splash.context, splash.regId);
			// A stored uid of 0 means no logged-in user, so registerKonotor runs only with a user
			// and a non-empty ID.
			if (splash.prefs.getInt("uid", 0) != 0 && (!splash.regId.equals(""))) {//logged in
				splash.registerKonotor();
			}
		} catch (IOException ex) {
		    msg = "Error :" + ex.getMessage(); 
		} catch (Exception ex) {
			// Any failure becomes an error string instead of an exception, so onPostExecute always
			// has text to log.
			msg = "Error :" + ex.getMessage(); 
		}
		return msg;
	}
	protected void logResult(String result) {
		AppUtils.log("GCM msg", result);
	}
}
