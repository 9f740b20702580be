/*
 * Snackbar action that requests RECEIVE_SMS through the held fragment; PermissionHelper attaches
 * it when it creates a new snackbar.
 */
package com.zomato.permissions;

import android.Manifest;
import android.app.Fragment;
import android.support.v13.app.FragmentCompat;
import android.view.View;

/**
 * Listener for snackbar "Ok" button click.
 */
final class SmsFragmentClickListener implements View.OnClickListener {
    final Fragment fragment;

    SmsFragmentClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Code 1 is the same one PermissionHelper uses for its direct RECEIVE_SMS request.
     */
    @Override
    public void onClick(View v) {
        // Register callback in fragment's onRequestPermissionsResult method.
        FragmentCompat.requestPermissions(fragment,
                new String[]{Manifest.permission.RECEIVE_SMS},
                1);
    }
}
