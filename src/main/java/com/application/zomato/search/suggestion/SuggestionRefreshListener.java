/*
 * Location data listener registered with the app. When new city data loads, it refreshes the
 * header and empties any live results on screen, as DataUpdateListener does; cleared and refresh
 * events are ignored.
 */
package com.application.zomato.search.suggestion;

import com.application.zomato.app.location.DataUpdateListener;
import com.application.zomato.data.City;

class SuggestionRefreshListener implements DataUpdateListener {

    final SearchSuggestionsFragment fragment;

    SuggestionRefreshListener(SearchSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(City city) {
        fragment.updateLocationHeader();
        if (fragment.resultsAdapter != null) {
            fragment.resultsAdapter.clearItems();
            fragment.resultsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataCleared() {

    }

    @Override
    public void onDataRefresh() {

    }
}
