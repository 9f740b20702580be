/*
 * Reads cached city settings in the background and stores them on the owner on the main thread. It
 * then starts CitySettingsSaveTask to fetch fresh settings for the same URL. Arguments are the
 * city id, a suffix appended to it, and a primary flag string.
 */
package com.application.zomato.app;

import android.os.AsyncTask;

import com.application.zomato.data.FilterResponse;
import com.crashlytics.android.Crashlytics;

class CitySettingsFetchTask extends AsyncTask<String, Void, FilterResponse> {

    final CitySearchManager owner;
    String cityId;
    private String cityIdSuffix;
    FilterResponse settings = null;
    private String isPrimary = null;
    private String url;

    CitySettingsFetchTask(CitySearchManager owner) {
        this.owner = owner;
    }

    @Override
    protected FilterResponse doInBackground(String... params) {
        AppUtils.log("nearby", "Data manager get city settings do in bg");
        try {
            cityId = params[0];
            cityIdSuffix = params[1];
            isPrimary = params[2];
            AppUtils.log("nearby", "Data manager get city settings do in bg " + cityId + cityIdSuffix);
            // Example: id "12" with suffix "" gives BASE_URL +
            // "get_city_settings.json?city_id=12", which is also the key the save task uses.
            url = AppUtils.BASE_URL + "get_city_settings.json?city_id=" + cityId + cityIdSuffix;
            settings = (FilterResponse) CacheManager.get(url, "city_settings");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return settings;
    }

    @Override
    protected void onPostExecute(FilterResponse settings) {
        // Only the exact string "true" selects currentCity. A cache miss stores null until fresh
        // settings arrive.
        if (this.isPrimary.equals("true")) {
            owner.currentCity = this.settings;
        } else {
            owner.selectedCity = this.settings;
        }

        try {
            // The save task parses cityId as the settings version, so a non-numeric id keeps these
            // cached settings in place.
            new CitySettingsSaveTask(owner).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, cityId, isPrimary);
        } catch (Throwable t) {
            t.printStackTrace();
            Crashlytics.logException(t);
        }
    }
}
