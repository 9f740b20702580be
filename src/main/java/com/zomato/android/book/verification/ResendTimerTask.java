/*
 * Runs on the Timer's background thread every second and posts a ResendTickRunnable to the
 * activity's UI thread, because views may only be changed there. If there is no activity, it
 * cancels the timer instead.
 */
package com.zomato.android.book.verification;

import java.util.TimerTask;

class ResendTimerTask extends TimerTask
{
	final CheckPhoneVerificationFragment fragment;
	
	ResendTimerTask(CheckPhoneVerificationFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run() 
	{
		if(fragment.activity!=null)
		{
			fragment.activity.runOnUiThread(new ResendTickRunnable(this));
		}
		else
		{
			fragment.resendTimer.cancel();
		}
	}

}
