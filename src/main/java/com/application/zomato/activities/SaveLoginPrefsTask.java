/*
 * Runs after a successful login. It stores the user fields left on the activity by the login task
 * in shared preferences and logs the login event. It registers the device for push when a
 * registration id exists and the saved uid is above 0. It then calls onLoginSuccess.
 */
package com.application.zomato.activities;

import android.content.SharedPreferences;

class SaveLoginPrefsTask implements Runnable
{
	final ZomatoActivity activity;
	
	SaveLoginPrefsTask(ZomatoActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		
		// dismiss progress dialog
		if(activity.progressDialog != null)
			activity.progressDialog.dismiss();
		
		
		// save new user prefs
		SharedPreferences prefs = activity.prefs;
		SharedPreferences.Editor e = prefs.edit();
		e.putInt("uid", activity.userId);
		e.putString("email", activity.pendingEmail);
		e.putString("username", activity.userName);
		e.putInt("numReviews", activity.numReviews);
		e.putInt("numBlogs", activity.numBlogs);
		e.putInt("numFollowers", activity.numFollowers);
		e.putString("thumbUrl", activity.thumbUrl);
		e.putString("foodieLevel", activity.foodieLevel);
		e.putString("foodieColor", activity.foodieColor);
		e.putString("access_token", activity.accessToken);
		e.putBoolean("verifiedUser", activity.verifiedUser);
		e.putInt("googleLogin", 1);
		// commit applies the edits before returning, so the uid check below reads the value just
		// saved.
		e.commit();

		activity.logLoginEvent(activity.responseStatus, activity.loginProvider);
		if(activity.getRegistrationId(activity.getApplicationContext()).length() > 0 && activity.prefs.getInt("uid", 0) > 0)
		{
			activity.registerHardware();

		}
		
		// Each branch calls onLoginSuccess, so the loginMode value does not change the result
		// here.
		if(activity.loginMode == 100 || activity.loginMode == 200)
		{
			activity.onLoginSuccess();
		} else if(activity.loginMode == 999)
		{
			activity.onLoginSuccess();
		} else
		{
			activity.onLoginSuccess();
		}
	}

}
