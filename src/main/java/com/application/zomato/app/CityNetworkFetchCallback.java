/*
 * Passes the fetched city to updateCity with true, the path taken when no usable cached city was
 * found.
 */
package com.application.zomato.app;

import com.application.zomato.data.City;

class CityNetworkFetchCallback extends CityResultCallback {

    final CityCacheCallback parent;

    CityNetworkFetchCallback(CityCacheCallback parent) {
        this.parent = parent;
    }

    @Override
    protected void onCityFetched(City city) {
        parent.app.updateCity(city, true);
    }
}
