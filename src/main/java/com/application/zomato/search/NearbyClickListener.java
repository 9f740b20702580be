/*
 * Starts a location check on the search screen when tapped, passing true to startLocationCheck.
 */
package com.application.zomato.search;

import android.view.View;
import android.view.View.OnClickListener;

class NearbyClickListener implements OnClickListener {
    final SearchResultsActivity activity;

    NearbyClickListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startLocationCheck(true);
    }
}
