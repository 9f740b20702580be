/*
 * Dialog button handler that opens SelectCity from splash with request code 4, choosing how to
 * launch it by whether Google Play services are available.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

class CitySelectClickListener implements DialogInterface.OnClickListener {
	final Splash splash;
	CitySelectClickListener(Splash splash) {
		this.splash = splash;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without Play services the screen also gets the forResult extra and is launched from the
		// activity itself rather than the application context.
		if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(splash) != ConnectionResult.SUCCESS) {
			Intent intent = new Intent(splash, SelectCity.class);
			intent.putExtra("fromSplash", true);
			intent.putExtra("forResult", true);
			splash.startActivityForResult(intent, 4);
		}
		else {
			Intent intent = new Intent(splash.getApplicationContext(), SelectCity.class);
			intent.putExtra("fromSplash", true);
			splash.startActivityForResult(intent, 4);
		}
	}
}
