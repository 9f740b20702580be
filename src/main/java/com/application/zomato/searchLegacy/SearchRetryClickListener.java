/*
 * Restarts the full result load. It marks a retry as pending, clears the last-page flag, swaps the
 * empty-state panels for the loader and results container, and hides the filter strip. It then
 * runs PopulateRestaurantsTask with the current query, search type and parameter.
 */
package com.application.zomato.searchLegacy;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class SearchRetryClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchRetryClickListener(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.retryPending = true;
        // Resetting lastPageFlag to 0 re-enables paging, since LoadMoreClickListener loads more
        // only while it is 0.
        this.fragment.lastPageFlag = 0;
        this.fragment.rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
        this.fragment.rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);
        this.fragment.rootView.findViewById(R.id.loading_container).setVisibility(View.VISIBLE);
        this.fragment.rootView.findViewById(R.id.search_results_container).setVisibility(View.VISIBLE);
        this.fragment.headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);
        new PopulateRestaurantsTask(this.fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.fragment.query, this.fragment.searchType, this.fragment.parameter});
    }
}
