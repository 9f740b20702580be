/*
 * Re-initialises the map fragment when tapped, if one exists, then marks the map controls as shown
 * and displays them.
 */
package com.application.zomato.search;

import android.view.View;
import android.view.View.OnClickListener;

class ReloadClickListener implements OnClickListener {
    final SearchResultsActivity activity;

    ReloadClickListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.mapClusterFragment != null) {
            this.activity.mapClusterFragment.initMap();
        }
        // The flag is set even when there is no map fragment.
        this.activity.mapControlsShown = true;
        this.activity.showMapControls();
    }
}
