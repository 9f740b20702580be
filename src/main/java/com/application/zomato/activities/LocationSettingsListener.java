/*
 * Dialog button handler that opens the system location settings from splash with request code 5,
 * so the return is delivered to splash with that code.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsListener implements DialogInterface.OnClickListener{
	final Splash activity;
	LocationSettingsListener(Splash activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivityForResult(intent, 5);
	}
}
