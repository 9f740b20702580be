/*
 * Starts location detection for ChooseRestaurantForCheckin on click, but only when
 * PermissionHelper.requestLocationPermission returns true for that activity; otherwise the click
 * does nothing more.
 */
package com.application.zomato.activities;

import android.view.View;

import com.zomato.permissions.PermissionHelper;

class CheckinClickListener implements View.OnClickListener {
    final ChooseRestaurantForCheckin activity;

    CheckinClickListener(ChooseRestaurantForCheckin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!PermissionHelper.requestLocationPermission(activity)) return;
        activity.startLocationDetection();
    }
}
