/*
 * Switches the search screen to search-here mode when tapped. It relabels the locality, hides map
 * controls, turns off distance sorting, cancels pending requests and clears the map, polygon and
 * fragment data. It then asks the map fragment to compute the drawn area and logs the tap.
 */
package com.application.zomato.search;

import android.view.View;
import android.view.View.OnClickListener;

import com.application.zomato.R;

class RedoSearchOnMapClickListener implements OnClickListener {
    final SearchResultsActivity activity;

    RedoSearchOnMapClickListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setLocalityText(this.activity.getResources().getString(R.string.area_on_map));
        this.activity.hideMapControls();
        this.activity.searchMode = MapSearchMode.SEARCH_HERE;
        if (this.activity.filterData != null) {
            this.activity.filterData.setSortByDistance(false);
        }
        this.activity.cancelPendingRequests();
        if (this.activity.mapClusterFragment != null) {
            this.activity.mapClusterFragment.clearMap();
        }
        this.activity.resumeCurrentFragment();
        // The polygon is reset before computeDrawnArea runs, so no earlier drawn shape is left on
        // the activity.
        this.activity.polygonPoints = null;
        this.activity.clearFragmentData();
        if (this.activity.mapClusterFragment != null) {
            this.activity.mapClusterFragment.computeDrawnArea();
        }
        this.activity.trackSearchEvent("tap_redo_search_on_map", "");
    }
}
