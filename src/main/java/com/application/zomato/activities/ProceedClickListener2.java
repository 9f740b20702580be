/*
 * Dialog button handler that moves splash on through openNextScreen, whichever button was pressed.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class ProceedClickListener2 implements DialogInterface.OnClickListener{
	
	final Splash splash;
	
	ProceedClickListener2(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		splash.openNextScreen();
	}
}
