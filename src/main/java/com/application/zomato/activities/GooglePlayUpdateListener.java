package com.application.zomato.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of Google Play services; the login screen checks again when it comes back
 * with request code 9000.
 */
class GooglePlayUpdateListener implements DialogInterface.OnClickListener {

    final ZomatoActivity activity;

    GooglePlayUpdateListener(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")), 9000);
    }
}
