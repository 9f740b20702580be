/*
 * Gives a subclass the city stored in the response cache, looked up under the same key that
 * CityResultCallback writes.
 */
package com.application.zomato.app;

import android.os.AsyncTask;

import com.application.zomato.data.City;

/**
 * Reads a city from the response cache off the main thread and hands it to onCityLoaded, which
 * gets null when the city is not cached.
 */
abstract class CityCallback {

    /** The cache key of a city, the one CityUpdateTask writes it under. */
    static String cityUrl(int cityId) {
        // The key holds only the city id and no request parameters, so city 3 is always stored and
        // found as …city_suggestions.json?city_ids=3.
        return AppUtils.BASE_URL + "city_suggestions.json?city_ids=" + cityId;
    }

    protected abstract void onCityLoaded(City city);

    void load(final int cityId) {
        new AsyncTask<Void, Void, City>() {
            @Override
            protected City doInBackground(Void... params) {
                try {
                    // The two-argument get accepts any age and never requests the network. If a
                    // row of another type is stored here, the cast throws, and the catch turns
                    // that into null.
                    return (City) CacheManager.get(cityUrl(cityId), "city_object");
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(City city) {
                onCityLoaded(city);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
