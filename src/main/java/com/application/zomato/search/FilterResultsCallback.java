/*
 * Applies newly chosen filters to the search screen. onSearchDataSet cancels pending requests,
 * clears the map unless drawing, clears the fragment data, stores the filters and updates the
 * filter-count badge in the action bar. It then searches again: by tag and query in normal mode,
 * or inside the drawn polygon in draw or search-here mode.
 */
package com.application.zomato.search;

import android.view.View;
import com.application.zomato.R;
import com.application.zomato.searchLegacy.SearchFilters;
import com.zomato.core.model.TabItem;
import com.zomato.ui.android.TextViews.ZTextView;

class FilterResultsCallback implements SearchListener {
    final SearchResultsActivity activity;

    FilterResultsCallback(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchDataSet(SearchFilters filterData) {
        this.activity.cancelPendingRequests();
        // In draw mode the map is not cleared, so what is on it stays for the polygon search
        // below.
        if (!(this.activity.searchMode == MapSearchMode.DRAW || this.activity.mapClusterFragment == null)) {
            this.activity.mapClusterFragment.clearMap();
        }
        this.activity.clearFragmentData();
        this.activity.notifyFragmentVisible(this.activity.currentTabIndex);
        this.activity.filterData = filterData;
        int numFilters = this.activity.countActiveFilters();
        ZTextView filterText = (ZTextView) this.activity.actionBarView.findViewById(R.id.nearby_action_bar_filter_num);
        // The badge shows the count, so three active filters display "3"; zero hides the badge.
        if (numFilters > 0) {
            filterText.setVisibility(View.VISIBLE);
            filterText.setText("" + numFilters);
        } else {
            filterText.setVisibility(View.GONE);
        }
        this.activity.getSupportActionBar().show();
        try {
            if (!(this.activity.searchMode == MapSearchMode.DRAW || this.activity.searchMode == MapSearchMode.SEARCH_HERE)) {
                TabItem item = this.activity.getCurrentSearchTag();
                String name = this.activity.getTagName(item);
                String param = item.getFilterParam();
                // A tag with no filter parameter is sent as an empty string rather than null.
                if (param == null) {
                    param = "";
                }
                this.activity.fetchSearchResults(this.activity.searchQuery, param, name);
                return;
            }
            this.activity.searchInPolygon(this.activity.polygonPoints, this.activity.polygonClosed, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadStarted() {
        this.activity.getSupportActionBar().show();
    }
}
