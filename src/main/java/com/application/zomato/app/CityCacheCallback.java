/*
 * Applies a cached city to the app and then refreshes it. A usable cached city fills any empty
 * city fields, restores entities, tells listeners their data was cleared and starts a refresh
 * fetch. A miss starts a network fetch instead. Both fetches use app.cityId.
 */
package com.application.zomato.app;

import com.application.zomato.app.location.DataUpdateListener;
import com.application.zomato.data.City;

class CityCacheCallback extends CityCallback {
    final ZomatoApp app;

    CityCacheCallback(ZomatoApp app) {
        this.app = app;
    }

    @Override
    protected void onCityLoaded(City city) {
        if (city != null && city.getCityId() != 0) {

            AppUtils.log("xxcity", "from cache");

            // Each field is filled only while it is still null and its id matches, so a city that
            // is already set is never overwritten from cache.
            if (app.selectedCity == null && app.currentCityId == city.getCityId()) {
                app.selectedCity = city;
            }

            if (app.cityId == city.getCityId() && app.currentCity == null) {
                app.currentCity = city;
            }
            app.restoreEntities();

            for (DataUpdateListener listener : app.fragmentListeners) {
                listener.onDataCleared();
            }
            
            new CityCacheRefreshCallback(this).fetch(app.cityId, app);

        } else {
            new CityNetworkFetchCallback(this).fetch(app.cityId, app);
        }
    }
}
