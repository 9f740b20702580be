/*
 * Reacts to the buttons of the location permission rationale dialog on splash by logging analytics
 * events; the negative button also starts manual city selection, and the settings button does
 * nothing.
 */
package com.application.zomato.activities;

import com.zomato.permissions.RationaleDialogCallback;

class LocationPermissionListener implements RationaleDialogCallback {

    final Splash splash;

    LocationPermissionListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onPositiveButtonClick() {
        splash.trackEvent("tapped_retry", "location_permission");
    }

    @Override
    public void onNegativeButtonClick() {
        splash.startCitySelection();
        splash.trackEvent("tapped_sure", "location_permission");
        splash.trackEvent("opened_location_search", "location_permission_dialog");

    }

    @Override
    public void goToSettingsClick() {

    }
}
