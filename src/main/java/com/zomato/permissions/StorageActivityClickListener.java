/*
 * Snackbar action that asks the held activity for read and write external storage together in a
 * single request.
 */
package com.zomato.permissions;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * Listener for snackbar "Ok" button click.
 */
final class StorageActivityClickListener implements View.OnClickListener {
    final Activity activity;

    StorageActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both permissions share code 5, as in PermissionHelper's own storage request; the result
     * arrays hold one entry per permission, in this order.
     */
    @Override
    public void onClick(View v) {
        // Register callback in activity's onRequestPermissionsResult method.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                5);
    }
}
