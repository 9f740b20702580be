/*
 * Background task that increments the persisted "APP_RUN_COUNTER", tags Crashlytics with the
 * stored uid and username, then passes default params to Home's installed-apps tracking.
 * Exceptions and out-of-memory errors are printed and swallowed.
 */
package com.application.zomato.main;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.crashlytics.android.Crashlytics;

import java.util.HashMap;

class AppRunCounterTask extends AsyncTask<String, Void, Void> {

	final Home home;
	
	AppRunCounterTask(Home arg)
	{
		home = arg;
	}
	protected Void doInBackground(String... params) {
		try {		
			SharedPreferences.Editor edit = home.prefs.edit();
			int appRunCounter = home.prefs.getInt("APP_RUN_COUNTER", 0);
			// Run changes only once every 10 runs
			
			if(appRunCounter % 10 == 0) {
				edit.putInt("feed_twitter_flag", 1);
				edit.putInt("feed_fb_flag", 1);
				edit.putInt("feed_foodies_bloggers_flag", 1);
			}
			
			// Increment appRunCounter
			appRunCounter = appRunCounter + 1;
			edit.putInt("APP_RUN_COUNTER", appRunCounter);
			
			Crashlytics.setUserIdentifier(""
					+ home.prefs.getInt("uid", 0));
			Crashlytics.setUserName(home.prefs.getString(
					"username", ""));
			
			edit.commit();
			
			HashMap<String, String> object = new HashMap<String,String>(53);
			AppUtils.addDefaultParams(object);
			home.trackInstalledApps(object);

		} catch (Exception e) {

			e.printStackTrace();
		}
		catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return null;
	}
}
