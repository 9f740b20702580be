/*
 * Puts the fragment into its could-not-detect-location state. It sets the header's location text
 * to that message, hides the filter strip and the loading container, stops the refresh animation
 * and shows the no-data container.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;

class LocationTimeoutRunnable implements Runnable {

    final SearchResultsFragment fragment;

    LocationTimeoutRunnable(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skips the work once the fragment is detached, and on the search screen, which shows no
        // location state.
        if (fragment.isAdded() && !fragment.fromSearchResults) {
            ((TextView) fragment.headerView.findViewById(R.id.location_text)).setText(R.string.could_not_detect_location);
            fragment.headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);
            fragment.stopRefreshAnimation();
            // refreshing is cleared together with the animation, so the fragment's flag matches
            // the stopped spinner.
            fragment.refreshing = false;
            fragment.rootView.findViewById(R.id.loading_container).setVisibility(View.GONE);
            fragment.rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
        }
    }
}
