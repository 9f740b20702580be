/*
 * Handles the Play services result of clearing the default Google account. On success it sets the
 * intent's forget_google_default extra to false, sets googleDefaultForgotten and disconnects the
 * API client if it is connected. On failure it only logs.
 */
package com.application.zomato.activities;

import com.application.zomato.app.AppUtils;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class ForgetGoogleCallback implements ResultCallback
{
	final ZomatoActivity	activity;
	
	ForgetGoogleCallback(ZomatoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(Result result)
	{
		// The delivered result is cast to Status before its success flag is checked.
		handleStatus((Status) result);
	}
	
	public void handleStatus(Status result)
    {
        if (result.isSuccess())
        {
            AppUtils.log(ZomatoActivity.TAG, "Removed forget_google_default flag from intent");
            activity.getIntent().putExtra("forget_google_default", false);
            activity.googleDefaultForgotten = true;
            if(activity.googleApiClient.isConnected())
            	activity.googleApiClient.disconnect();
        } else
        {
            AppUtils.log(ZomatoActivity.TAG, "Unable to forget google default account from play services");
        }
    }

}
