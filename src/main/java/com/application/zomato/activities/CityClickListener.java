/*
 * Handles a tap on one city row: it takes the city id from the tapped entry of the adapter's
 * filtered list, stores it on the review screen, hides the city list and reloads that city's
 * restaurants.
 */
package com.application.zomato.activities;

import android.view.View;

class CityClickListener implements View.OnClickListener {

    final CityListAdapter adapter;
    final int position;

    CityClickListener(CityListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The city id sits between the first two '|' separators.
        int cityId = Integer.parseInt(adapter.filteredCities.get(position).substring(adapter.filteredCities.get(position).indexOf("|") + 1, adapter.filteredCities.get(position).indexOf("|", adapter.filteredCities.get(position).indexOf("|") + 1)));
        adapter.reviewActivity.cityId = cityId;
        adapter.reviewActivity.showCityList(null);
        adapter.reviewActivity.refreshRestaurantList();
    }

}
