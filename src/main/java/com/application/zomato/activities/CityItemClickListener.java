/*
 * Handles a tap on a city row. It stores that row's city id on the check-in screen, then asks the
 * screen to hide the keyboard, call showCityList, signal the list is ready and reload restaurants,
 * in that order.
 */
package com.application.zomato.activities;

import android.view.View;

class CityItemClickListener implements View.OnClickListener {
    final CityListAdapter2 adapter;
    final int position;

    CityItemClickListener(CityListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        // The id is the digits between the first and second "|", so "Name|5|..." gives 5; a
        // non-numeric field throws NumberFormatException.
        adapter.screen.cityId = Integer.parseInt(adapter.filteredCities.get(position)
                .substring(
                        adapter.filteredCities.get(position).indexOf("|") + 1,
                        adapter.filteredCities.get(position)
                                .indexOf("|", adapter.filteredCities.get(position).indexOf("|") + 1))
        );
        adapter.screen.hideKeyboard();
        adapter.screen.showCityList(view);
        adapter.screen.onCityListReady();
        adapter.screen.refreshRestaurants();
    }
}
