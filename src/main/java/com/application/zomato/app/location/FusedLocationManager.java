/*
 * Gets one device location from the Google Play services fused provider and publishes it to the
 * application object's shared fields and to registered listeners. When fused location yields
 * nothing, it falls back to the app's own fetchDeviceLocation. The constructor builds and connects
 * an API client, and onConnected replays the last known fix. checkLocationSettings requests a
 * settings check whose result reaches handleSettingsResult and, on success, startLocationUpdates.
 * Each fix goes through onLocationChanged, which stores coordinates and state, notifies callbacks,
 * may start a GeocodeTask and then unregisters from both providers. GeocodeTask and
 * LocationTimeoutTask read app, locationReceived and locationCallbacks directly.
 */
package com.application.zomato.app.location;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

public class FusedLocationManager implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback, com.google.android.gms.location.LocationListener {

    /**
     * When true, every fix replaces the stored coordinates and starts a geocode, and
     * notifyLocationDisabled clears the stored location.
     */
    public boolean autoDetect = false;
    /**
     * Consulted only when autoDetect is false: it lets a fix that moved past the distance
     * threshold trigger a geocode.
     */
    public boolean geocodeOnChange = true;
    ZomatoApp app;
    /**
     * Set by every onLocationChanged call, even one with a null location, and read by
     * LocationTimeoutTask to decide whether to report unavailability.
     */
    boolean locationReceived = false;
    /**
     * Stays null when the device lacks FEATURE_LOCATION; see buildApiClient.
     */
    protected GoogleApiClient apiClient;
    protected LocationSettingsRequest settingsRequest;
    /**
     * Callbacks are dispatched in insertion order. Duplicates are kept because addCallback does no
     * contains check. A callback that adds or removes itself while being notified makes the
     * for-each throw ConcurrentModificationException.
     */
    ArrayList<LocationListener2> locationCallbacks = new ArrayList<>();
    /**
     * Set by checkLocationSettings and used as the host of the resolution dialog in
     * handleSettingsResult.
     */
    private Activity activity;

    /**
     * The context must be the application object because it is cast. app is assigned first, since
     * buildApiClient reads its package manager. Connecting the client starts the flow that later
     * calls onConnected or onConnectionFailed.
     */
    public FusedLocationManager(Context app) {
        this.app = (ZomatoApp) app;
        buildApiClient();
        buildSettingsRequest();
    }

    public void addCallback(LocationListener2 callback) {
        locationCallbacks.add(callback);
    }

    /**
     * Removes one occurrence; a callback that is not registered is ignored.
     */
    public void removeCallback(LocationListener2 callback) {
        if (locationCallbacks.contains(callback)) {
            locationCallbacks.remove(callback);
        }
    }

    /**
     * Receives the settings-check result registered in checkLocationSettings, the only place this
     * callback is set, so the cast holds.
     */
    @Override
    public void onResult(Result result) {
        handleSettingsResult((LocationSettingsResult) result);
    }

    /**
     * Handles one fix from either provider, then unregisters from both, so updates stop after the
     * first fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        locationReceived = true;
        // The timestamp is kept in whole seconds.
        app.lastSeenTime = System.currentTimeMillis() / 1000;
        if (location != null) {

            boolean locationChanged = false;
            // Example: with autoDetect false, a fix at distance 0.3 from the stored point replaces
            // it and marks it changed, while 0.1 keeps the old coordinates. The unit is whatever
            // AppUtils.getDistance returns.
            if (autoDetect || AppUtils.getDistance(app.latitude, app.longitude, location.getLatitude(), location.getLongitude()) > 0.2) {

                app.latitude = location.getLatitude();
                app.longitude = location.getLongitude();
                locationChanged = true;
            }

            app.stopLocationTask();

            // State becomes 2, or 5 when no current city id is set yet; GeocodeTask overwrites it
            // after a geocode.
            app.locationState = 2;
            if (app.currentCityId == 0) {
                app.locationState = 5;
            }

            for (LocationListener2 locationListener : locationCallbacks) {
                locationListener.onLocationUpdated(location);
            }

            AppUtils.log("zll", "call to be fired " + autoDetect);
            // The condition reduces to autoDetect, or a moved point with geocodeOnChange set. In
            // both cases the stored coordinates have just been replaced by the fix.
            if (autoDetect || (!autoDetect && locationChanged && geocodeOnChange)) {
                try {
                    // The String[] itself becomes the task's params array, which GeocodeTask casts
                    // back. A full thread pool rejects the task; that is only logged, and the fix
                    // stays stored.
                    new GeocodeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{AppUtils.BASE_URL + "geocode.json?lat=" + app.latitude + "&lon=" + app.longitude + "&with_city=1" + AppUtils.getUrlParams(app)});
                } catch (RejectedExecutionException re) {
                    Crashlytics.logException(re);
                }
            }
        }

        // Unregisters from the platform provider as well as the fused one, so no more fixes arrive
        // whichever provider delivered this one.
        if (app.locationManager != null) {
            try {
                app.locationManager.removeUpdates(this);
            } catch (SecurityException e) {
                AppUtils.log("zll", "Location Permission not available. " + e.toString());
            } catch (Throwable e) {
                Crashlytics.logException(e);
            }
        }
        if (apiClient != null && apiClient.isConnected()) {

            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }

    /**
     * Platform provider events only refresh the last-seen timestamp.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        AppUtils.log("zomatoLocationListener ", "onStatusChanged");
        app.lastSeenTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onProviderEnabled(String s) {
        AppUtils.log("zomatoLocationListener ", "onProviderEnabled");
        app.lastSeenTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onProviderDisabled(String s) {
        AppUtils.log("zomatoLocationListener ", "onProviderDisabled");
        app.lastSeenTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Requests updates only when FEATURE_LOCATION is present, and rebinds app to the given
     * instance before doing so.
     */
    public void startLocation(ZomatoApp app) {
        AppUtils.log("zll ", "getFusedLocation");

        PackageManager pm = app.getPackageManager();
        try {
            if (pm.hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
                this.app = app;
                startLocationUpdates();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after the API client connects.
     */
    @Override
    public void onConnected(Bundle bundle) {
        AppUtils.log("zll", "onConnected");

        Location location = null;
        try {
            PackageManager pm = app.getPackageManager();
            // Any one of the three location features is enough here, whereas startLocation and
            // buildApiClient require FEATURE_LOCATION.
            if (pm.hasSystemFeature(PackageManager.FEATURE_LOCATION) ||
                    pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS) ||
                    pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK)) {


                if (apiClient.isConnected()) {
                    location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                }

                if (location != null) {
                    // getLocationMode returns 0 below KitKat, which equals LOCATION_MODE_OFF, so
                    // on those versions the cached fix is never replayed.
                    int locationMode = getLocationMode(app);
                    // the last known location is only used when the mode is neither off nor sensors-only
                    if (locationMode != Settings.Secure.LOCATION_MODE_OFF &&
                            locationMode != Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
                        onLocationChanged(location);
                    }


                } else {
                    // With no cached fix, this falls back to the app's own device lookup.
                    app.fetchDeviceLocation();
                }
            }
        } catch (SecurityException e) {
            AppUtils.log("zll", "Location Permission not available. " + e.toString());
        } catch (Exception e){
            Crashlytics.logException(e);
        }
    }

    /**
     * startLocationUpdates reconnects when the client is not connected, so a suspension leads back
     * to onConnected.
     */
    @Override
    public void onConnectionSuspended(int i) {
        startLocationUpdates();
    }

    /**
     * A failed connection falls back to the app's device lookup without retrying the client.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        AppUtils.log("zll", "onConnectionFailed");
        app.fetchDeviceLocation();
    }


    /**
     * Clears the stored location with state 0 and notifies onLocationReset only in autoDetect
     * mode; otherwise it only logs.
     */
    public void notifyLocationDisabled() {
        AppUtils.log("zll", "locationNotEnabled");
        if (autoDetect) {
            app.locationState = 0;
            app.latitude = 0;
            app.longitude = 0;
            app.currentCityId = 0;
            app.location = "";
            app.currentLocalityName = "";
            app.localityId = 0;
            app.lastSeenTime = System.currentTimeMillis() / 1000;

            for (LocationListener2 locationListener : locationCallbacks) {
                locationListener.onLocationReset();
            }

        }

    }


    /**
     * Always clears the stored location with state 1 and notifies onLocationInterrupted. Only the
     * platform provider is unregistered here; fused updates are not touched.
     */
    public void interruptProcess() {
        AppUtils.log("zll", "interupptProcess");
        app.locationState = 1;
        app.latitude = 0;
        app.longitude = 0;
        app.currentCityId = 0;
        app.localityId = 0;
        app.location = "";
        app.currentLocalityName = "";

        if (app.locationManager != null) {
            try {
                app.locationManager.removeUpdates(this);
            } catch (SecurityException e) {
                AppUtils.log("zll", "Location Permission not available. " + e.toString());
            } catch (Exception e) {
                AppUtils.log("zll", "Location Permission not available. " + e.toString());
            }
        }

        for (LocationListener2 locationListener : locationCallbacks) {
            locationListener.onLocationInterrupted();
        }
    }

    /**
     * The client is built only when FEATURE_LOCATION exists. connect() is asynchronous and reports
     * through onConnected or onConnectionFailed.
     */
    synchronized protected void buildApiClient() {
        AppUtils.log("zll", "Building GoogleApiClient");
        if (app.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
            apiClient = new GoogleApiClient.Builder(app)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .addApi(ActivityRecognition.API)
                    .build();
            apiClient.connect();
        }
    }

    /**
     * The request uses LocationRequest defaults, and setAlwaysShow(true) marks location as
     * required for the settings dialog.
     */
    protected void buildSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.setAlwaysShow(true);
        builder.addLocationRequest(LocationRequest.create());
        settingsRequest = builder.build();
    }

    /**
     * Must receive a live Activity so a resolution dialog can be shown later. The check is issued
     * even if connect() has only just been called, and its result comes back through onResult.
     */
    public void checkLocationSettings(Activity activity) {
        this.activity = activity;
        if (apiClient != null) {
            if (!apiClient.isConnected()) {
                apiClient.connect();
            }
            if (apiClient != null) {
                PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsRequest);
                result.setResultCallback(this);
            }
        }
    }

    public void handleSettingsResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        AppUtils.log("zll", "onResult  " + status.getStatusCode() + " " + status.getStatusMessage());
        // Status codes other than the three handled here are ignored.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                AppUtils.log("zll", "All location settings are satisfied.");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                AppUtils.log("zll", "Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");

                try {

                    int locationMode = getLocationMode(app);
                    // In sensors-only mode the dialog is skipped and the app's device lookup is
                    // used instead. Otherwise the dialog starts with request code 1, and its
                    // answer goes to the stored activity's onActivityResult.
                    if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
                        app.fetchDeviceLocation();
                    } else {
                        status.startResolutionForResult(activity, 1);
                    }

                } catch (IntentSender.SendIntentException e) {
                    AppUtils.log("zll", "PendingIntent unable to execute request.");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                AppUtils.log("zll", "Location settings are inadequate, and cannot be " +
                        "fixed here. Dialog not created.");

                // Settings cannot be fixed from here, so every listener is told that location is
                // unavailable.
                for (LocationListener2 locationListener : locationCallbacks) {
                    locationListener.onLocationUnavailable();
                }
                break;
        }
    }


    /**
     * After each successful request, a LocationTimeoutTask is posted 5000 ms later through a
     * Handler bound to the calling thread's Looper. If the client is not connected, this only
     * reconnects, and onConnected continues the flow.
     */
    protected void startLocationUpdates() {
        AppUtils.log("zll", "startLocationUpdates " + apiClient.isConnected());
        try {
            if (apiClient != null) {
                if (apiClient.isConnected()) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, LocationRequest.create(), this);
                    new Handler().postDelayed(new LocationTimeoutTask(this), 5000);
                } else {
                    apiClient.connect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Returns 0 below KitKat. From KitKat on, it throws SettingNotFoundException when the secure
     * setting is missing.
     */
    public int getLocationMode(Context context) throws Settings.SettingNotFoundException {
        int locationMode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        }
        return locationMode;
    }


}
