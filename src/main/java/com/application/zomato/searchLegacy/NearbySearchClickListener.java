/*
 * Restarts the search in "nearby" mode. It marks the nearby request, removes the paging footer,
 * shows the loader and empties the current items. It then installs a fresh adapter over the
 * emptied list, resets the filters and their buttons, and asks the fragment to refresh results.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import com.application.zomato.R;
import com.crashlytics.android.Crashlytics;

class NearbySearchClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    NearbySearchClickListener(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.searchType = "nearby";
        this.fragment.nearbyRequested = true;
        if (this.fragment.listView != null && this.fragment.listView.getFooterViewsCount() > 0 && this.fragment.footerView != null) {
            this.fragment.listView.removeFooterView(this.fragment.footerView);
        }
        // The loader shows and both empty-state panels hide.
        this.fragment.headerView.findViewById(R.id.loading_container).setVisibility(View.VISIBLE);
        this.fragment.headerView.findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);
        this.fragment.headerView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
        // Both collections are cleared in place, so the new adapter below is built over the same
        // listItems object, now empty.
        if (this.fragment.listItems != null) {
            this.fragment.listItems.clear();
        }
        if (this.fragment.restaurants != null) {
            this.fragment.restaurants.clear();
        }
        // If building or attaching the adapter throws, the error is reported to Crashlytics and
        // the flow still goes on to reset filters and refresh.
        try {
            this.fragment.listAdapter = new SearchResultsAdapter(R.layout.restaurant_details_2, this.fragment.listItems,
                    this.fragment.inflater, this.fragment, this.fragment.location, this.fragment.screenWidth,
                    this.fragment.latitude, this.fragment.longitude, this.fragment.prefs, this.fragment.searchResult,
                    this.fragment.chainPage, null);
            this.fragment.listView.setAdapter(this.fragment.listAdapter);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        if (this.fragment.filters != null) {
            this.fragment.filters.reset();
        }
        // The filter buttons are updated after the reset, so they show the cleared filters before
        // refreshSearchResults runs.
        this.fragment.updateFilterButtons();
        this.fragment.refreshSearchResults();
    }
}
