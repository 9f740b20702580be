/*
 * Switches the search screen into draw-on-map mode when tapped. It sets the mode and the locality
 * label, cancels in-flight requests, turns off distance sorting, clears the map and fragment data,
 * resets the polygon, toggles drawing on the map fragment and logs the tap.
 */
package com.application.zomato.search;

import android.view.View;
import android.view.View.OnClickListener;

import com.application.zomato.R;

class DrawOnMapClickListener implements OnClickListener {
    final SearchResultsActivity activity;

    DrawOnMapClickListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchMode = MapSearchMode.DRAW;
        this.activity.setLocalityText(this.activity.getResources().getString(R.string.area_on_map));
        // Cancelling first stops the previous search's requests before its data is cleared.
        this.activity.cancelPendingRequests();
        if (this.activity.filterData != null) {
            this.activity.filterData.setSortByDistance(false);
        }
        if (this.activity.mapClusterFragment != null) {
            this.activity.mapClusterFragment.clearMap();
        }
        this.activity.clearFragmentData();
        this.activity.resumeCurrentFragment();
        this.activity.polygonPoints = null;
        if (this.activity.mapClusterFragment != null) {
            this.activity.mapClusterFragment.toggleDrawMode();
        }
        this.activity.trackSearchEvent("tap_draw_on_map", this.activity.triggerIdentifier);
    }
}
