/*
 * Positive-button listener for the callback-based rationale dialog: it asks the activity for the
 * stored permission, then tells the callback the positive button was pressed.
 */
package com.zomato.permissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PositiveDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String permission;
    final int requestCode;
    final RationaleDialogCallback callback;

    PositiveDialogListener(Activity activity, String permission, int requestCode, RationaleDialogCallback callback) {
        this.activity = activity;
        this.permission = permission;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Register callback in activity's onRequestPermissionsResult method.
        ActivityCompat.requestPermissions(activity,
                new String[]{permission},
                requestCode);
        // Runs as soon as the request call returns, before the user answers the system prompt, so
        // the callback cannot assume the permission is granted yet; callback must be non-null.
        callback.onPositiveButtonClick();
    }
}
