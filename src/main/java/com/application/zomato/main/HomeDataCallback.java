/*
 * Location-details callback for Home. refreshTab puts the first tab's fragment into a progress
 * state while loading, and onDataLoaded stores the loaded entity and its city in the app object.
 */
package com.application.zomato.main;

import com.application.zomato.app.LocationDetailsCallback;
import com.application.zomato.data.City;
import com.application.zomato.data.LocationDetails;
import com.application.zomato.main.adshome.AdsHomeFragment;

class HomeDataCallback extends LocationDetailsCallback {
    final Home home;

    HomeDataCallback(Home home) {
        this.home = home;
    }

    @Override
    protected void refreshTab() {
        // The fragment at index 0 is cast to AdsHomeFragment and is touched only when it exists
        // and is attached.
        AdsHomeFragment tabFrag = (AdsHomeFragment) this.home.getFragment(0);
        if (tabFrag != null && tabFrag.isAdded()) {
            tabFrag.showProgress();
        }
    }

    @Override
    protected void onDataLoaded(LocationDetails locDetail) {
        if (locDetail != null) {
            this.home.zomatoApp.setCurrentEntity(locDetail);
            City city = locDetail.getCity();
            // A location without a city keeps the previous city; otherwise the city is both set
            // and passed to updateCity with false.
            if (city != null) {
                this.home.zomatoApp.setCity(city);
                this.home.zomatoApp.updateCity(city, false);
            }
        }
    }
}
