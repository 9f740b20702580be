package com.application.zomato.activities;

import android.content.SharedPreferences;

/**
 * Runs after a successful login: saves the user profile to prefs, reports the result, then
 * redirects.
 */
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
		e.putInt("uid", activity.uid);
		e.putString("email", activity.email);
		e.putString("username", activity.username);
		e.putInt("numReviews", activity.numReviews);
		e.putInt("numBlogs", activity.numBlogs);
		e.putInt("numFollowers", activity.numFollowers);
		e.putString("thumbUrl", activity.thumbUrl);
		e.putString("foodieLevel", activity.foodieLevel);
		e.putString("foodieColor", activity.foodieColor);
		e.putString("access_token", activity.accessToken);
		e.putBoolean("verifiedUser", activity.verifiedUser);
		e.putInt("googleLogin", 1);
		// Committed synchronously so the uid check below reads the saved value.
		e.commit();

		activity.onLoginResult(activity.responseStatus, activity.loginType);
		// The registration id is sent only with a stored id and a positive uid.
		if(activity.getRegistrationId(activity.getApplicationContext()).length() > 0 && activity.prefs.getInt("uid", 0) > 0)
		{
			activity.sendRegistrationId();

		}
		
		// All three branches call the same redirect, so the redirect code does not change the
		// outcome here.
		if(activity.redirectCode == 100 || activity.redirectCode == 200)
		{
			activity.redirectAfterLogin();
		} else if(activity.redirectCode == 999)
		{
			activity.redirectAfterLogin();
		} else
		{
			activity.redirectAfterLogin();
		}
	}

}
