/*
 * Toggles between map and list views only when the fragment has a coordinate other than exactly
 * (0.0, 0.0). With both at zero, the tap is ignored.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class MapRefreshClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    MapRefreshClickListener(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (this.fragment.latitude != 0.0 || this.fragment.longitude != 0.0) {
            this.fragment.toggleMapView();
        }
    }
}
