package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * Switches between the list and the map only when a location is known; 0,0 counts as no
 * location.
 */
class SearchLocationListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchLocationListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onClick(View arg0) {
        if (this.fragment.searchLat != 0.0d || this.fragment.searchLng != 0.0d) {
            this.fragment.toggleListMapView();
        }
    }
}
