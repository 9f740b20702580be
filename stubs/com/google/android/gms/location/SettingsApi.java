/*
 * Stand-in for Play Services' location settings check (not served by Maven Central): the
 * settings are satisfied when a platform location provider is on; otherwise there is no dialog
 * here that could switch one on, so the change is reported unavailable.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        // The request is ignored: either provider being on counts as satisfied, whereas Play
        // Services checks the settings each request needs.
        boolean on = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Status status = on ? new Status(CommonStatusCodes.SUCCESS)
                : new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, "location is off");
        return new PendingResult<LocationSettingsResult>(new LocationSettingsResult(status));
    }
}
