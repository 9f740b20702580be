package com.application.zomato.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

/**
 * Background task that sends the Instagram account details to the server and, on success, stores
 * the token and closes the activity with an OK result.
 */
class InstagramConnectTask extends AsyncTask<String, Void, Object[]>
{

	final InstagramConnectActivity activity;

	InstagramConnectTask(InstagramConnectActivity activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * Expects as[0] user id, as[1] username, as[2] profile picture; a shorter array throws and is
	 * caught, giving a null result.
	 */
	protected Object[] updateInstagramDetails(String as[])
	{
		Object aobj[];

		try
		{
			FormBody.Builder requestparams = new FormBody.Builder();
			requestparams.add("instagram_user_id", as[0]);
			requestparams.add("instagram_username", as[1]);
			requestparams.add("instagram_profile_picture", as[2]);
			requestparams.add("instagram_access_token", activity.token);
			requestparams.add("client_id", AppUtils.CLIENT_ID);
			requestparams.add("access_token", activity.prefs.getString("access_token", ""));
			aobj = ApiHelper.performActionRequest((new StringBuilder()).append(AppUtils.BASE_URL).append("instagramconnect.json?").append(AppUtils.getUrlParams(activity.getApplicationContext())).toString(), requestparams.build(), "social preference", activity.getApplicationContext());
		} catch (Exception exception)
		{
			// Any failure yields null, which handleResult treats as nothing to do.
			exception.printStackTrace();
			aobj = null;
		}
		return aobj;
	}

	@Override
	protected Object[] doInBackground(String... params)
	{
		return updateInstagramDetails(params);
	}

	protected void handleResult(Object aobj[])
	{
		// A null result leaves the activity open with no message.
		if (aobj != null)
		try
		{
			boolean success;
			// Success only when the first element equals "success"; an empty array or any other
			// value shows the error and finishes.
			if (aobj.length > 0 && aobj[0].equals("success"))
				success = true;
			else
				success = false;
			if (success)
			{
				AppUtils.log("Instagram", "details updated on server");
				SharedPreferences.Editor editor = activity.prefs.edit();
				// The token is saved locally only after the server accepted it.
				editor.putString("INSTAGRAM_ACCESS_TOKEN", activity.token);
				editor.commit();
				// -1 is Activity.RESULT_OK.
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
