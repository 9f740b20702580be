/*
 * Snackbar action that asks for fine location through the held fragment once tapped.
 */
package com.zomato.permissions;

import android.Manifest;
import android.app.Fragment;
import android.support.v13.app.FragmentCompat;
import android.view.View;

/**
 * Listener for snackbar "Ok" button click.
 */
final class LocationFragmentClickListener implements View.OnClickListener {
    final Fragment fragment;

    LocationFragmentClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Code 3 matches PermissionHelper's direct fragment location request, so the fragment handles
     * both paths with one code.
     */
    @Override
    public void onClick(View v) {
        // Register callback in fragment's onRequestPermissionsResult method.
        FragmentCompat.requestPermissions(fragment,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                3);
    }
}
