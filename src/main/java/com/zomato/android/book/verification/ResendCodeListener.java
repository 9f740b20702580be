/*
 * Requests a new code. Unless a VerifyPhoneTask is already running, it starts one with the phone
 * and country id from the arguments, in that order, and restarts the 60-second countdown, which
 * makes the button unclickable again.
 */
package com.zomato.android.book.verification;

import android.os.AsyncTask;
import android.view.View;

class ResendCodeListener implements View.OnClickListener
{
	final CheckPhoneVerificationFragment fragment;
	
	ResendCodeListener(CheckPhoneVerificationFragment fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) 
	{
		if(!fragment.verifying)
		{
			new VerifyPhoneTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 
					fragment.arguments.getString("verfication_phone", ""), fragment.arguments.getString("verification_country_id", ""));
			fragment.startResendCountdown();
		}
	}

}
