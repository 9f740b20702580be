/*
 * Restarts the search from its first page when clicked, reusing the fragment's last query, search
 * type and parameter.
 */
package com.application.zomato.bosch.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class RetrySearchClickListener implements View.OnClickListener {

	final SearchResultsFragment fragment;
	
	RetrySearchClickListener(SearchResultsFragment res) {
		fragment = res;
	}

	@Override
	public void onClick(View v) {
		// The panels are reset before the task starts: searchPending is set, startIndex goes back
		// to 0, the no-results and no-data views are hidden, and the loading and results views are
		// shown.
		fragment.searchPending = true;
		fragment.startIndex = 0;
		fragment.rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
		fragment.rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);
		fragment.rootView.findViewById(R.id.loading_container).setVisibility(View.VISIBLE);
		fragment.rootView.findViewById(R.id.search_results_container).setVisibility(View.VISIBLE);
		fragment.headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.VISIBLE);
		String[] arr1 = {fragment.query, fragment.searchType, fragment.parameter};
		// Arguments are passed in the order query, searchType, parameter, on the thread pool
		// executor.
		new RestaurantSearchTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arr1);
	}

}
