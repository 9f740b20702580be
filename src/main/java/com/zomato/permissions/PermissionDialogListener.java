/*
 * Positive-button listener for the legacy rationale dialog: on click it asks the held activity for
 * the one stored permission with the stored request code, and notifies no callback.
 */
package com.zomato.permissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String permission;
    /**
     * Passed through unchanged, so the result arrives with whatever code the dialog's caller
     * supplied.
     */
    final int requestCode;

    PermissionDialogListener(Activity activity, String permission, int requestCode) {
        this.activity = activity;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Register callback in activity's onRequestPermissionsResult method.
        ActivityCompat.requestPermissions(activity,
                new String[]{permission},
                requestCode);
    }
}
