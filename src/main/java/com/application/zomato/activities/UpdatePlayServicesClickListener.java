/*
 * Dialog button handler on the splash screen that sends the user to update Google Play services.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of Google Play services; the splash checks again when it comes back with
 * request code 9000.
 */
class UpdatePlayServicesClickListener implements DialogInterface.OnClickListener {

	final Splash splash;

	UpdatePlayServicesClickListener(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Started from the splash, not the dialog, so the result arrives in Splash's own activity
		// result callback; the market: scheme opens the store app.
		splash.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")), 9000);
	}
}
