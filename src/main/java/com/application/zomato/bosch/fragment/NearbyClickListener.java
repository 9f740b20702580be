/*
 * Handles the tap that switches the results to places near the user. It resets the fragment's
 * fields and views directly, then asks the fragment for a fresh location and restyles its quick
 * filters.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

import com.application.zomato.R;
import com.crashlytics.android.Crashlytics;

/**
 * Switches the search to nearby mode, clears both result lists and installs a fresh adapter before
 * refreshing the location, which reloads the results.
 */
class NearbyClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    NearbyClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.searchType = "nearby";
        this.fragment.pendingLoad = true;
        // The loading view is shown and both empty-state views are hidden, so no empty message
        // lingers while new results load.
        this.fragment.rootView.findViewById(R.id.loading_container).setVisibility(View.VISIBLE);
        this.fragment.rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);
        this.fragment.rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
        // Either list may be null, so each is cleared only when present.
        if (this.fragment.restaurants != null) {
            this.fragment.restaurants.clear();
        }
        if (this.fragment.restaurantList != null) {
            this.fragment.restaurantList.clear();
        }
        try {
            // The new adapter wraps the restaurants list that was just cleared, so the list view
            // starts empty. A failure here is logged to Crashlytics, and the location refresh
            // below still runs.
            this.fragment.restaurantAdapter = new RestaurantDetailsAdapter(this.fragment, this.fragment.activity, R.layout.restaurant_details_bosch, this.fragment.restaurants);
            this.fragment.listView.setAdapter(this.fragment.restaurantAdapter);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        if (this.fragment.searchHelper != null) {
            this.fragment.searchHelper.reset();
        }
        this.fragment.refreshLocation();
        this.fragment.updateQuickFilterStyles();
    }
}
