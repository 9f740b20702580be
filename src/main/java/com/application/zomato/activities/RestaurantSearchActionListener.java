package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.application.zomato.R;

class RestaurantSearchActionListener implements
		TextView.OnEditorActionListener {
	final ChooseRestaurantForCheckin activity;

	/**
	 * Constructor to make a strong reference to
	 * {@link ChooseRestaurantForCheckin}.
	 * 
	 * @param activity {@link ChooseRestaurantForCheckin}
	 */
	
	RestaurantSearchActionListener(
			ChooseRestaurantForCheckin activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean processed = false;

		// Only the search key is handled; returning false lets other actions keep their default
		// handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Search action on the soft keyboard,
			// read the search query
			activity.hideKeyboard();
			activity.searchQuery = v.getText()
					.toString();

			// An empty query hides the keyboard but starts no search.
			if (activity.searchQuery.length() > 0) {
				// If search query is found,
				// show the progress bar and
				// search for the restaurants
				activity.checkinContainer.findViewById(
						R.id.progress_container).setVisibility(
						View.VISIBLE);
				activity.restaurantList
						.setVisibility(View.GONE);
				// The paging flags are reset so a new search does not carry state from the last
				// one.
				activity.isLoadingMore = true;
				activity.hasMoreResults = false;
				activity.showingAllResults = false;
				activity.listHeading.setVisibility(View.GONE);
			new SearchSuggestionsTask(activity)
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,
												activity.searchQuery);
			}
			processed = true;
		}
		return processed;
	}
}
