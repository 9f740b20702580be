/*
 * Closes the splash activity when any button of a dialog wired to this listener is pressed.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener{
	final Splash splash;
	FinishClickListener(Splash splash) {
		this.splash = splash;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		splash.finish();
	}
}
