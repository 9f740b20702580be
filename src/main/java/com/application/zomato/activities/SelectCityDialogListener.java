/*
 * Dialog button handler that cancels the dialog and opens SelectCity from splash with request code
 * 6, so its result can be told apart from the code 4 launch.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;
import android.content.Intent;

class SelectCityDialogListener implements DialogInterface.OnClickListener{
	final Splash splash;
	SelectCityDialogListener(Splash splash) {
		this.splash = splash;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Intent intent = new Intent(splash.getApplicationContext(), SelectCity.class);
		intent.putExtra("fromSplash", true);
		splash.startActivityForResult(intent, 6);
	}
}
