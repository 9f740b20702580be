/*
 * Handles a city loaded by id: a usable city becomes the app's city, otherwise one retry fetch
 * runs for the same id.
 */
package com.application.zomato.app;

import com.application.zomato.data.City;

class CityByIdCallback extends CityCallback {
    final ZomatoApp app;
    final int cityId;

    CityByIdCallback(ZomatoApp app, int cityId) {
        this.app = app;
        this.cityId = cityId;
    }

    @Override
    protected void onCityLoaded(City city) {
        // A city id of 0 counts as unusable, the same as null.
        if (city != null && city.getCityId() != 0) {
            app.changeCity(city);
        } else {
            new CityByIdRetryCallback(this).fetch(cityId, app);
        }
    }
}
