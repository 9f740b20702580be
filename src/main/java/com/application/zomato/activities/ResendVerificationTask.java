/*
 * Asks the server in the background to resend the email verification code, and reports the outcome
 * as a toast on the UI thread. The request posts an empty form. Any exception is swallowed and the
 * result stays null.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

class ResendVerificationTask extends AsyncTask<Void, Void, Object[]>
{

	final ZomatoActivity	activity;

	ResendVerificationTask(ZomatoActivity activity)
	{
		this.activity = activity;
	}

	protected Object[] resendCode(Void... urls)
	{

		String url = AppUtils.BASE_URL + "resend_verification_code.json?" + AppUtils.getUrlParams(activity.getApplicationContext()) + urls;
		final FormBody.Builder postParams = new FormBody.Builder();
		Object result[] = null;

		try
		{
			result = ApiHelper.performActionRequest(url, postParams.build(), "resend_verification", activity.getApplicationContext());
		} catch(Exception e)
		{
		}
		return result;
	}

	protected void showResendResult(Object result[])
	{
		// A null result means the request threw, so the generic error message is shown.
		if(result == null)
		{
			Toast toast = Toast.makeText(activity.getApplicationContext(), R.string.error_message, Toast.LENGTH_LONG);
			toast.show();
		} else
		{
			if(result.length > 1)
			{
				// A String in the second slot is the server's message and is shown as is. Any
				// other shape shows nothing.
				if((result[1] != null) && (result[1] instanceof String))
				{
					String newMessage = (String) result[1];
					Toast toast = Toast.makeText(activity.getApplicationContext(), newMessage, Toast.LENGTH_LONG);
					toast.show();
				}
			}
		}
		// Cleared on every outcome so a new resend can be started.
		activity.emailResendInProgress = false;
	}

	@Override
	protected Object[] doInBackground(Void... urls)
	{
		return resendCode(urls);
	}

	@Override
	protected void onPostExecute(Object result[])
	{
		showResendResult(result);
	}
}
