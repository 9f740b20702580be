/*
 * Play services helpers. PlayServicesInitializer asks GooglePlayServicesUtil for the availability
 * code once and reports it through two subclass hooks.
 */
package com.library.zomato.ordering.common;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Helpers around Google Play services on the device.
 */
public class Zomarket {

    /**
     * Finds out whether Play services can be used and tells the subclass; when they must be
     * installed or updated first, it is told that instead.
     */
    public abstract static class PlayServicesInitializer {

        protected abstract void onPlayServicesRequired();

        protected abstract void onGooglePlayServicesInitialized(boolean playServicesAvailable);

        public void start(Context context) {
            int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            // When services are missing or need an update, onPlayServicesRequired runs and the
            // call below still reports false; other failure codes reach only the call below.
            if (result == ConnectionResult.SERVICE_MISSING || result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                onPlayServicesRequired();
            }
            onGooglePlayServicesInitialized(result == ConnectionResult.SUCCESS);
        }
    }
}
