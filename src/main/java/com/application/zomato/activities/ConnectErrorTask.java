/*
 * Runs on the activity to report a failed connection: it dismisses the progress dialog and shows a
 * short toast with the activity's error message.
 */
package com.application.zomato.activities;

import android.widget.Toast;

import com.application.zomato.R;

class ConnectErrorTask implements Runnable
{
	final ZomatoActivity	activity;

	ConnectErrorTask(ZomatoActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.progressDialog.dismiss();
		// An empty message means no server text was set, so the generic could-not-connect string
		// is used instead.
		if(activity.errorMessage.equals(""))
			activity.errorMessage = activity.getResources().getString(R.string.could_not_connect);
		
		Toast toast = Toast.makeText(activity.getApplicationContext(), activity.errorMessage, Toast.LENGTH_SHORT);
		toast.show();
		
	}

}
