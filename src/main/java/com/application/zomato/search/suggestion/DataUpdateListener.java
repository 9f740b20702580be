/*
 * Reacts to city data from the app by refreshing the location header and emptying any live
 * suggestions already on screen. When no fetch has produced results yet, resultsAdapter is null
 * and nothing is cleared.
 */
package com.application.zomato.search.suggestion;

import com.application.zomato.app.location.CityDataListener;
import com.application.zomato.data.LocationDetails;

class DataUpdateListener implements CityDataListener {

    final SearchSuggestionsFragment fragment;

    DataUpdateListener(SearchSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCityData(LocationDetails locationDetails) {
        fragment.updateLocationHeader();
        if (fragment.resultsAdapter != null) {
            fragment.resultsAdapter.clearItems();
            fragment.resultsAdapter.notifyDataSetChanged();
        }
    }
}
