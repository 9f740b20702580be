/*
 * Runs on SignupConfirm after a successful code check: it closes the progress dialog, writes the
 * user details held on the activity into the shared preferences, and finishes the activity with
 * RESULT_OK.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.content.SharedPreferences;

class SaveUserPrefsTask implements Runnable{
	final SignupConfirm activity;
	SaveUserPrefsTask(SignupConfirm activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.m_Dialog.dismiss();
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putInt("uid", activity.userId);
		editor.putString("email", activity.email);
		editor.putString("username", activity.username);
		editor.putInt("numReviews", activity.numReviews);
		editor.putInt("numFollowers", activity.numFollowers);
		editor.putString("thumbUrl", activity.thumbUrl);
		editor.putString("foodieLevel", activity.foodieLevel);
		editor.putString("foodieColor", activity.foodieColor);
		editor.putString("access_token", activity.accessToken);
		// commit writes synchronously, so the values are stored before the result is set and the
		// activity finishes.
		editor.commit();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
