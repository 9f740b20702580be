/*
 * Background task that reports a failed login to the log_exception endpoint. It first sends a
 * "failure" analytics event for the current login provider. It then posts as form fields the
 * provider, client id, time, user agent, and the exception, stack trace and response code stored
 * on the activity.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.tracking.AnalyticsTracker;

import okhttp3.FormBody;

class ExceptionLogTask extends AsyncTask<String, Void, Void>
{
	final ZomatoActivity	activity;

	ExceptionLogTask(ZomatoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... params)
	{
		try
		{
			String url = AppUtils.BASE_URL + "log_exception.json?";
			final FormBody.Builder parameters = new FormBody.Builder();
			
			// Each field is added in its own try block, so a value that fails drops only that
			// field and the rest of the report is still sent.
			try
			{
				AnalyticsTracker.sendEvent(activity, "SignupLogin", activity.loginProvider, "failure");
				parameters.add("login_type", activity.loginProvider);
			}catch(Exception e){}
			try{parameters.add("client_id", AppUtils.CLIENT_ID);}catch(Exception e){}
			// Whole seconds since the epoch, so 12345678 ms becomes "12345".
			try{parameters.add("timestamp",	Long.toString(System.currentTimeMillis() / 1000));}catch(Exception e){}
			try{parameters.add("user_agent", AppUtils.getUrlParams(activity));}catch(Exception e){}
			try{parameters.add("exception", activity.errorException);}catch(Exception e){}
			try{parameters.add("stack_trace", activity.errorStackTrace);}catch(Exception e){}
			try{parameters.add("response_code", activity.responseCode);}catch(Exception e){}
			
			ApiHelper.performActionRequest(url, parameters.build(), "log_exception", activity.getApplicationContext());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

}
