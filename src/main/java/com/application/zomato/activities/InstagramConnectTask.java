/*
 * Sends the Instagram account details and token to the server in the background. On success it
 * saves the token in preferences, returns RESULT_OK with the activity's result intent and closes;
 * a failure answer or an exception shows an error and closes instead.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

class InstagramConnectTask extends AsyncTask<String, Void, Object[]>
{

	final InstagramConnectActivity activity;

	InstagramConnectTask(InstagramConnectActivity activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * Expects details[0] user id, details[1] username, details[2] profile picture; a shorter array throws and is
	 * caught, giving a null result.
	 */
	protected Object[] updateInstagramDetails(String details[])
	{
		Object response[];

		try
		{
			FormBody.Builder requestparams = new FormBody.Builder();
			requestparams.add("instagram_user_id", details[0]);
			requestparams.add("instagram_username", details[1]);
			requestparams.add("instagram_profile_picture", details[2]);
			requestparams.add("instagram_access_token", activity.token);
			requestparams.add("client_id", AppUtils.CLIENT_ID);
			requestparams.add("access_token", activity.prefs.getString("access_token", ""));
			// performActionRequest posts the form to instagramconnect.json with the app's URL
			// parameters appended; any exception while building or sending the request yields
			// null.
			response = ApiHelper.performActionRequest((new StringBuilder()).append(AppUtils.BASE_URL).append("instagramconnect.json?").append(AppUtils.getUrlParams(activity.getApplicationContext())).toString(), requestparams.build(), "social preference", activity.getApplicationContext());
		} catch (Exception exception)
		{
			exception.printStackTrace();
			response = null;
		}
		return response;
	}

	@Override
	protected Object[] doInBackground(String... params)
	{
		return updateInstagramDetails(params);
	}

	protected void handleResult(Object response[])
	{
		// A null response skips both branches and leaves the activity open.
		if (response != null)
		try
		{
			boolean success;
			// Success means the first element equals "success"; an empty array counts as failure.
			if (response.length > 0 && response[0].equals("success"))
				success = true;
			else
				success = false;
			if (success)
			{
				AppUtils.log("Instagram", "details updated on server");
				SharedPreferences.Editor editor = activity.prefs.edit();
				editor.putString("INSTAGRAM_ACCESS_TOKEN", activity.token);
				// commit writes synchronously, so the token is stored before the result is set and
				// the activity finishes.
				editor.commit();
				activity.setResult(Activity.RESULT_OK, activity.resultIntent);
				activity.finish();
			} else
			{
				activity.showErrorAndFinish();
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			activity.showErrorAndFinish();
		}
	}

	@Override
	protected void onPostExecute(Object obj[])
	{
		handleResult(obj);
	}

}
