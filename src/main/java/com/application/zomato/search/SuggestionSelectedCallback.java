package com.application.zomato.search;

import com.application.zomato.app.location.CityDataListener;
import com.application.zomato.data.LocationDetails;
import com.application.zomato.search.suggestion.SearchSuggestionsFragment;

/**
 * Applies a selected location: stops using the device location, resets the search and closes the
 * suggestions panel.
 */
class SuggestionSelectedCallback implements CityDataListener {

    final SearchResultsActivity activity;

    SuggestionSelectedCallback(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityData(LocationDetails results) {
        activity.refreshLocalityText();
        activity.useCurrentLocation = false;
        // Reset follows the location update so the new search uses the selected place.
        activity.resetSearch();
        SearchSuggestionsFragment fragment = (SearchSuggestionsFragment) activity.getSupportFragmentManager().findFragmentByTag("SEARCH_SUGG_FRAGMENT_TAG");
        if (fragment != null)
            fragment.toggleSearchPanel(false);
    }
}
