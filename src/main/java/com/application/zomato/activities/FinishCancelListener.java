/*
 * Closes the splash activity when the dialog it is set on is cancelled.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class FinishCancelListener implements DialogInterface.OnCancelListener{
	final Splash splash;
	FinishCancelListener(Splash splash) {
		this.splash = splash;
	}
	public void onCancel(DialogInterface dialog) {
		splash.finish();
	}
}
