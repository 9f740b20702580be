/*
 * Performs one countdown tick on the UI thread. It lowers secondsLeft and shows the "retry in"
 * text, or, on reaching zero, re-enables the resend button and cancels the timer.
 */
package com.zomato.android.book.verification;

import com.zomato.android.book.ColorIds;
import com.zomato.android.book.StringIds;

class ResendTickRunnable implements Runnable{
	
	final ResendTimerTask timerTask;
	ResendTickRunnable(ResendTimerTask timerTask)
	{
		this.timerTask=timerTask;
	}
 
	@Override
	public void run() 
	{
		// Skipped once the fragment is destroyed, since its views may no longer exist.
		if(!timerTask.fragment.destroyed)	
		{
			timerTask.fragment.secondsLeft--;
			if(timerTask.fragment.secondsLeft<=0)
			{
				// Resetting to 60 lets the next startResendCountdown begin from a full minute.
				// After 60 ticks, the count has gone from 60 to 0 and is back at 60.
				timerTask.fragment.secondsLeft=60;
				timerTask.fragment.resendButton.setText(timerTask.fragment.activity.getResources().getString(StringIds.resend_code));
				timerTask.fragment.resendButton.setClickable(true);
                timerTask.fragment.resendButton.setTextColor(timerTask.fragment.getResources().getColor(ColorIds.color_textview_bodytext));
				timerTask.fragment.resendTimer.cancel();
			}
			else
			{
				timerTask.fragment.resendButton.setText(timerTask.fragment.activity.getResources().getString(StringIds.retry_in, timerTask.fragment.secondsLeft));
			}
		}
	}
}
