/*
 * Second attempt for CityByIdCallback: changes the app's city only for a non-null city with a
 * nonzero id, and a failed retry does nothing further.
 */
package com.application.zomato.app;

import com.application.zomato.data.City;

class CityByIdRetryCallback extends CityResultCallback {
    final CityByIdCallback parent;

    CityByIdRetryCallback(CityByIdCallback parent) {
        this.parent = parent;
    }

    @Override
    protected void onCityFetched(City city) {
        if (city != null && city.getCityId() != 0) {
            parent.app.changeCity(city);
        }
    }
}
