/*
 * Snackbar action that asks for the phone-call permission through the held fragment when tapped.
 */
package com.zomato.permissions;

import android.Manifest;
import android.app.Fragment;
import android.support.v13.app.FragmentCompat;
import android.view.View;

/**
 * Listener for snackbar "Ok" button click.
 */
final class CallPhoneFragmentClickListener implements View.OnClickListener {
    final Fragment fragment;

    CallPhoneFragmentClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Request code 6 matches PermissionHelper's own fragment CALL_PHONE request, so the fragment
     * sees one code for either path.
     */
    @Override
    public void onClick(View v) {
        // Register callback in fragment's onRequestPermissionsResult method.
        FragmentCompat.requestPermissions(fragment,
                new String[]{Manifest.permission.CALL_PHONE},
                6);
    }
}
