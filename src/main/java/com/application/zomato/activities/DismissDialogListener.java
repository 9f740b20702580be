/*
 * Dialog button handler that closes the dialog and then continues the activity's post-login
 * navigation.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener
{
	final ZomatoActivity	activity;

	DismissDialogListener(ZomatoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.navigateAfterLogin();
	}

}
