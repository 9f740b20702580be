/*
 * Checks off the main thread whether the stored city is cached and hands the answer to a
 * subclass's onAppReady, which runs on the main thread after the check.
 */
package com.application.zomato.app;

import android.os.AsyncTask;

import com.application.zomato.data.City;

/**
 * Started once on a fresh install: looks up whether the stored city is in the response cache
 * and reports it to onAppReady on the main thread.
 */
abstract class BaseAppCallback {

    protected abstract void onAppReady(boolean isCityAvailable);

    void start(final ZomatoApp app) {
        final int cityId = app.cityId;
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // An id of 0 or below skips the lookup. The two-argument get reads a row of any
                // age and never requests the network, so a city that is not stored gives false.
                return cityId > 0 && CacheManager.get(CityCallback.cityUrl(cityId), "city_object") instanceof City;
            }

            @Override
            protected void onPostExecute(Boolean isCityAvailable) {
                onAppReady(isCityAvailable);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
