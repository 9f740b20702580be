/*
 * Holds the activity only to build and start the settings intent. The click's dialog and which
 * arguments are not read, so any button it is attached to behaves the same.
 */
package com.zomato.permissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Button of the "never ask again" dialog: opens the app's settings page, where the permission can
 * be granted by hand, and then tells the callback when there is one.
 */
final class GoToSettingsDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final RationaleDialogCallback callback;

    GoToSettingsDialogListener(Activity activity, RationaleDialogCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The "package" scheme with this app's package name points the settings screen at this
        // app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        if (callback != null) {
            callback.goToSettingsClick();
        }
    }
}
