package com.application.zomato.search;

import com.application.zomato.app.location.DataUpdateListener;
import com.application.zomato.data.City;
import com.application.zomato.search.suggestion.SearchSuggestionsFragment;

/**
 * Applies a city picked from query suggestions, but only once a current location exists.
 */
class SearchQueryChangedCallback implements DataUpdateListener {

    final SearchResultsActivity activity;

    SearchQueryChangedCallback(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataRefresh() {
        //no op
    }

    @Override
    public void onDataCleared() {
        //no op
    }

    @Override
    public void onDataLoaded(City city) {

        if (activity.currentLocation != null) {
            // The city is taken from the event, then re-read from the app by id.
            activity.cityId = city.getCityId();
            activity.currentLocation = activity.app.getCityById(city.getCityId());
            activity.refreshLocalityText();
            activity.useCurrentLocation = false;
            if (activity.filterData != null)
                activity.filterData.setSortByDistance(false);
            SearchSuggestionsFragment fragment = (SearchSuggestionsFragment) activity.getSupportFragmentManager().findFragmentByTag("SEARCH_SUGG_FRAGMENT_TAG");
            // Closes the suggestions panel only if that fragment is attached.
            if (fragment != null) fragment.toggleSearchPanel(false);
        }
    }
}
