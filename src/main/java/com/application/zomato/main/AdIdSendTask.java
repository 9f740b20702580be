/*
 * Background task that reads the device's advertising id through Google Play services and posts it
 * as form field "ad_id" to the adduserdeviceinfo endpoint. Only a response whose first element
 * equals "success" sets "adIdSent" in Home's preferences. Any exception, including Play services
 * being missing, ends the task quietly with nothing stored, so the id is not marked as sent.
 */
package com.application.zomato.main;

import android.os.AsyncTask;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import okhttp3.FormBody;

class AdIdSendTask extends AsyncTask<String, Void, Void> {
	final Home home;
	
	AdIdSendTask(Home mainActivity)
	{
		home = mainActivity;
	}
	
	protected Void doInBackground(String... params) {
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(home.getApplicationContext());
			String adId = adInfo.getId();
			FormBody.Builder apirequestparams = new FormBody.Builder();
			apirequestparams.add("ad_id", adId);
			Object[] result = ApiHelper.performActionRequest(AppUtils.BASE_URL + "adduserdeviceinfo.json?", apirequestparams.build(), "send user info", home.getApplicationContext());
			if(result != null && result[0] != null && result[0].equals("success")) {
				home.prefs.edit().putBoolean("adIdSent", true).commit();
			}
			
		} catch (GooglePlayServicesNotAvailableException e) {
			// Google Play services missing or out of date
		} catch(Exception e) {
		}
		return null;
	}
}
