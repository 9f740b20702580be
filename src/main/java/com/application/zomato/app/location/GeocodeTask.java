/*
 * Fetches the city and locality for the stored coordinates on a background thread, then turns the
 * reply into location state and listener callbacks. geocodeCity runs the request and stores the
 * city and entity on the app. It reduces the outcome to a locality name, null, or the marker
 * "error". handleCityResult then runs on the main thread and chooses which callback every
 * registered listener gets.
 */
package com.application.zomato.app.location;

import android.os.AsyncTask;
import android.support.annotation.WorkerThread;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.LocationDetails;

class GeocodeTask extends AsyncTask {

    final FusedLocationManager manager;

    GeocodeTask(FusedLocationManager manager) {
        this.manager = manager;
    }

    /**
     * The params array is the String[] built by FusedLocationManager, so the cast holds; element 0
     * is the URL.
     */
    @Override
    protected Object doInBackground(Object... params) {
        return geocodeCity((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleCityResult((String) result);
    }

    @WorkerThread
    protected String geocodeCity(String... params) {
        String urlString = params[0];
        String localityName = null;
        try {
            Object[] response = ApiHelper.performActionRequest(urlString, null, "geocode", manager.app.getApplicationContext());
            LocationDetails entity = new LocationDetails();
            // As read here, element 0 of the reply is the status string and element 2 is the
            // LocationDetails.
            if (response != null && response.length > 0) {
                if (response[0].equals("success")) {
                    if (response.length > 2 && response[2] != null) {
                        entity = (LocationDetails) response[2];
                        if(entity.getCity()!= null){
                            // The city and entity are written from the worker thread before
                            // handleCityResult runs.
                            manager.app.setCurrentCityDetails2(entity.getCity());
                        }

                        // A missing or empty subzone name leaves localityName null, which
                        // handleCityResult treats as unavailable even though the city was stored.
                        if (entity.getSubzoneName() != null && entity.getSubzoneName().length() > 0) {
                            localityName =  entity.getSubzoneName();
                        }
                        manager.app.setCurrentEntity(entity);
                        return localityName;
                    } else {
                        return null;
                    }

                } else {
                    // An empty reply or a non-success status yields "error". An exception,
                    // including one from a null status element, falls through to null.
                    return "error";
                }
            } else {
                return "error";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void handleCityResult(String result) {

        // "error" sets state 5, clears the locality fields and sends onGeocodeError to each
        // listener.
        if (result != null && result.equals("error")) {
            AppUtils.log("zomatoLocationListener", "current city error");
            manager.app.locationState = 5;
            manager.app.localityId = 0;
            manager.app.location = "";
            manager.app.currentLocalityName = "";

            for (LocationListener2 locationListener : manager.locationCallbacks) {
                locationListener.onGeocodeError();
            }

        } else {
            // Both branches below overwrite this value.
            manager.app.locationState = 3;
            try {

                if (result != null && manager.app.currentCityId != 0) {
                    manager.app.locationState = 2;
                    manager.app.setLocation(result);
                    AppUtils.log("zomatoLocationListener", "location detected");
                    // Example: cityId 4 with currentCityId 7 gives onDifferentCity, while cityId 0
                    // or 7 gives onLocationIdentified.
                    if (manager.app.cityId != 0 && manager.app.cityId != manager.app.currentCityId) {
                        for (LocationListener2 locationListener : manager.locationCallbacks) {
                            AppUtils.log("zomatoLocationListener", "different city identified.");
                            locationListener.onDifferentCity();
                        }
                    } else {

                        for (LocationListener2 locationListener : manager.locationCallbacks) {
                            AppUtils.log("zomatoLocationListener", "onLocationIdentified.");
                            locationListener.onLocationIdentified();
                        }
                    }

                } else {
                    // Reached with a null locality or with currentCityId 0; sets state 5 and
                    // reports onLocationUnavailable.
                    AppUtils.log("zomatoLocationListener", "current city 0" + result);

                    manager.app.locationState = 5;

                    for (LocationListener2 locationListener : manager.locationCallbacks) {
                        locationListener.onLocationUnavailable();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
