/*
 * Downloads a city and caches it where CityCallback and BaseAppCallback look it up.
 */
package com.application.zomato.app;

import android.os.AsyncTask;

import com.application.zomato.data.City;

/**
 * Requests a city by id from the server off the main thread, stores it in the response cache
 * and hands it to onCityFetched, which gets null when the request fails.
 */
abstract class CityResultCallback {

    protected abstract void onCityFetched(City city);

    void fetch(final int cityId, final ZomatoApp app) {
        new AsyncTask<Void, Void, City>() {
            @Override
            protected City doInBackground(Void... params) {
                try {
                    String url = CityCallback.cityUrl(cityId);
                    // The request adds the app's URL parameters to the plain city URL.
                    City city = (City) CacheManager.getFresh(url + AppUtils.getUrlParams(app), "city_object", -1);
                    if (city != null) {
                        // Storing under the bare URL, not the requested one, keeps the key equal
                        // to cityUrl so the cache readers find it. A failed request stores nothing
                        // and leaves any older row.
                        CacheManager.put(url, city, "city_object", -1);
                    }
                    return city;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(City city) {
                onCityFetched(city);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
