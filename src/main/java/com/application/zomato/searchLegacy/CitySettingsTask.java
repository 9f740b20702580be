/*
 * Loads one city's filter settings off the main thread and hands them to the SearchResults screen.
 * doInBackground builds the settings URL from the city id and reads a FilterResponse through
 * CacheManager. onPostExecute then copies that response's filters into the screen's filterList.
 */
package com.application.zomato.searchLegacy;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.FilterResponse;

class CitySettingsTask extends AsyncTask<Integer, Integer, FilterResponse> {

    final SearchResults activity;
    int cityId;
    private String settingsUrl;

    CitySettingsTask(SearchResults activity) {
        this.activity = activity;
    }

    @Override
    protected FilterResponse doInBackground(Integer... params) {
        return loadCitySettings(params);
    }

    @Override
    protected void onPostExecute(FilterResponse result) {
        applySettings(result);
    }

    protected FilterResponse loadCitySettings(Integer... params) {
        FilterResponse filterResponse;

        try {
            // Only params[0] is read. Running the task with no argument throws here, and the catch
            // turns that into a null result.
            cityId = params[0];
            settingsUrl = AppUtils.BASE_URL + "get_city_settings.json?city_id=" + cityId + AppUtils.getUrlParams(activity);
            filterResponse = (FilterResponse) CacheManager.get(settingsUrl, "city_settings");
            // A miss on the plain lookup falls back to the three-argument get. A hit there is
            // stamped with the city id as its version and stored again under the same URL key.
            if (filterResponse == null) {
                filterResponse = (FilterResponse) CacheManager.get(settingsUrl, "city_settings", 86400);
                if (filterResponse != null) {
                    filterResponse.setVersion(cityId);
                    CacheManager.put(settingsUrl, filterResponse, "city_settings", 86400);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            filterResponse = null;
        }
        return filterResponse;
    }

    protected void applySettings(FilterResponse result) {
        // A null result, whether from a miss or a caught exception, leaves the earlier filterList
        // in place.
        if (result != null)
            activity.filterList = result.getFilters();
    }
}
