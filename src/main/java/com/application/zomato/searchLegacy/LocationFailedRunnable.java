/*
 * Runnable that puts the search results screen into its could-not-detect-location state. The
 * header text changes, the filter strip hides, the refresh animation and the refreshing flag stop,
 * and the loading view gives way to the no-data and retry views.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;

class LocationFailedRunnable implements Runnable
{
    final SearchResultsFragment fragment;

    LocationFailedRunnable(SearchResultsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // Does nothing when the fragment is not attached or when fromSearchResults is true.
        if (fragment.isAdded() && fragment.fromSearchResults == false) {
            ((TextView) fragment.headerView.findViewById(R.id.location_text)).setText(R.string.could_not_detect_location);
            fragment.headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);
            fragment.stopRefreshAnimation();
            fragment.refreshing = false;
            fragment.rootView.findViewById(R.id.loading_container).setVisibility(View.GONE);
            fragment.rootView.findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.VISIBLE);
            fragment.rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
            // The retry box is made square, one seventh of screenWidth per side; for example, 1080
            // px gives 154 px after integer division.
            fragment.rootView.findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().height = fragment.screenWidth / 7;
            fragment.rootView.findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().width = fragment.screenWidth / 7;
        }
    }
}
