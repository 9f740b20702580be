/*
 * Passes the refreshed city to updateCity with false, the path taken after a cached city was
 * already applied.
 */
package com.application.zomato.app;

import com.application.zomato.data.City;

class CityCacheRefreshCallback extends CityResultCallback {
    final CityCacheCallback parent;

    CityCacheRefreshCallback(CityCacheCallback parent) {
        this.parent = parent;
    }

    @Override
    protected void onCityFetched(City city) {
        parent.app.updateCity(city, false);
    }
}
