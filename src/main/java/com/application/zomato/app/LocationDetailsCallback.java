/*
 * Builds the location-details URL from the two ids, fetches it through CacheManager.getFresh on a
 * background thread and passes the cast result to a subclass hook on the main thread.
 */
package com.application.zomato.app;

import android.os.AsyncTask;

import com.application.zomato.data.LocationDetails;

/**
 * Loads the location details of a place (a city, a locality...) by its entity type and id off
 * the main thread: refreshTab runs first, onDataLoaded gets the details, or null when the
 * request fails.
 */
public abstract class LocationDetailsCallback {

    protected abstract void refreshTab();

    protected abstract void onDataLoaded(LocationDetails details);

    public void send(final String entityType, final String entityId) {
        // Called synchronously on the calling thread, so the subclass can update its screen before
        // the background fetch begins.
        refreshTab();
        new AsyncTask<Void, Void, LocationDetails>() {
            @Override
            protected LocationDetails doInBackground(Void... params) {
                String url = AppUtils.BASE_URL + "location_details.json?entity_type=" + entityType
                        + "&entity_id=" + entityId;
                ZomatoApp app = ZomatoApp.getInstance();
                // Without an app instance the common URL parameters are left off; the result is
                // cast, so the object returned here must be a LocationDetails.
                return (LocationDetails) CacheManager.getFresh(url + (app != null ? AppUtils.getUrlParams(app) : ""), "location_details", -1);
            }

            @Override
            protected void onPostExecute(LocationDetails details) {
                onDataLoaded(details);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
