package com.application.zomato.app;

import android.os.AsyncTask;

import com.application.zomato.data.FilterResponse;

/**
 * Reloads fresh settings, stamps them with a version and stores them on the owner.
 */
class CitySettingsSaveTask extends AsyncTask<String, Void, FilterResponse> {

    FilterResponse settings = null;
    String isPrimary = null;
    final CitySearchManager owner;

    CitySettingsSaveTask(CitySearchManager owner) {
        this.owner = owner;
    }

    @Override
    protected FilterResponse doInBackground(String... params) {
        try {
            String url = params[0];
            // A non-numeric value makes parseInt throw, which leaves settings null; the owner
            // field then keeps what it had.
            int version = Integer.parseInt(params[1]);
            isPrimary = params[2];

            // A null result is neither cached nor assigned to the owner, which keeps the cached
            // settings.
            settings = (FilterResponse) CacheManager.getFresh(url, "city_settings", 86400);
            if (settings != null) {
                settings.setVersion(version);
                CacheManager.put(url, settings, "city_settings", 86400);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return settings;
    }

    @Override
    protected void onPostExecute(FilterResponse settings) {
        // isPrimary is null only when doInBackground threw before it reached params[2].
        if (isPrimary != null && settings != null) {
            if (isPrimary.equals("true")) {
                owner.currentCity = settings;
            } else {
                owner.selectedCity = settings;
            }
        }
    }
}
