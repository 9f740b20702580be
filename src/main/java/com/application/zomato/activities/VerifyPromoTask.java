/*
 * Checks a promo code with the server in the background. When the response status is success, it
 * saves the returned title and message to preferences with a flag and sends a local broadcast. The
 * promo code is the first parameter and the city id comes from the app object. Any fetch or parse
 * failure counts as not applied, and then nothing is stored or sent.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.prefs.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyPromoTask extends AsyncTask<String, Object, Boolean>{
	
	private boolean promoApplied;
	private String promoTitle;
	private String promoMessage;
	final Splash activity;

	VerifyPromoTask(Splash activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return verifyPromo(params);
	}
	
	@Override
    protected void onPostExecute(Boolean promoApplied) {
		notifyPromoApplied(promoApplied);
    }
	
	protected Boolean verifyPromo(String... params) {
		try {
			String url = AppUtils.BASE_URL+ "order/referral/verify_promo_save_invite?"
					+ "promo_code=" + params[0]
					+ "&city_id=" +  activity.zomatoApp.cityId + AppUtils.getUrlParams(activity.getApplicationContext());
			AppUtils.log("branch", "url: " + url);
			String jsonString = CacheManager.readString(CacheManager.fetch(url));
			AppUtils.log("branch", "jsonString: " + jsonString);
			// An empty or whitespace-only body skips parsing and yields false.
			if (jsonString.trim().length() > 0) {

				try {
					JSONObject jsonObj = new JSONObject(jsonString);

					// Without a response object the result is false; inside it status, title and
					// message are each optional, and a missing status leaves promoApplied false.
					if (jsonObj.has("response")) {
						JSONObject result = jsonObj.getJSONObject("response");
						if(result.has("status")){
							promoApplied = "success".equalsIgnoreCase(result
									.getString("status"));
							AppUtils.log("test", "status: "+promoApplied);
						}
						if (result.has("title")) {
							promoTitle = result.getString("title");
							AppUtils.log("test", "title: "+promoTitle);
						}
						if (result.has("message")) {
							promoMessage = result.getString("message");
							AppUtils.log("test", "message: "+promoMessage);
						}
						return promoApplied;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// store the promo result so the dialog can be shown later
	protected void notifyPromoApplied(Boolean promoApplied) {
		super.onPostExecute(promoApplied);
		// The value is never null here, since verifyPromo returns a boxed true or false on every
		// path.
		if (promoApplied) {
			// Preferences are taken from AppPreferences when the activity has not set them yet.
			if (activity.prefs == null) {
				activity.prefs = AppPreferences.getPrefs();
			}
			SharedPreferences.Editor prefsEditor = activity.prefs.edit();
			prefsEditor.putBoolean("showPromoAppliedDialog", true);
			prefsEditor.putString("promo_status_title", promoTitle);
			prefsEditor.putString("promo_status_message", promoMessage);
			prefsEditor.commit();

			// send local broadcast to notify listeners
			Intent intent = new Intent("branch-local-broadcast");
			// This extra lets receivers of the action tell that the broadcast came from the promo
			// check.
			intent.putExtra("fromVerifyPromoSaveInvite", true);
			LocalBroadcastManager.getInstance(activity).sendBroadcast(
					intent);
			AppUtils.log("test", "broadcast sent");
		}
	}

}
