/*
 * Handles the retry tap on the no-results screen. It hides the retry and message views, then takes
 * one of two paths. Offline, it shows them again with a no-internet message. Online, it restarts
 * the search flow by re-checking location for nearby searches and refreshing the action bar and
 * location state.
 */
package com.application.zomato.search;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

class NoDataRetryListener implements OnClickListener {
    final SearchResultsActivity activity;

    NoDataRetryListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hides the retry and no-data views first so a repeat tap starts from a clean state.
        this.activity.findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.INVISIBLE);
        this.activity.findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);
        ((TextView) this.activity.findViewById(R.id.search_results_no_data_text)).setVisibility(View.GONE);
        // Offline, the same views come back with the no-internet text so retry can be tapped
        // again, and nothing else is requested.
        if (!AppUtils.isNetworkAvailable(this.activity.getApplicationContext())) {
            this.activity.findViewById(R.id.search_results_no_data_text).setVisibility(View.VISIBLE);
            ((TextView) this.activity.findViewById(R.id.search_results_no_data_text)).setText(R.string.no_internet_message);
            this.activity.findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
            return;
        }
        // Only the "Nearby" search type needs a fresh location check before the refresh.
        if ("Nearby".equals(this.activity.searchType)) {
            this.activity.startLocationCheck(true);
        }
        this.activity.updateActionBar(true);
        this.activity.refreshLocationState(true);
    }
}
