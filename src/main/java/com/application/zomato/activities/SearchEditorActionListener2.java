/*
 * Runs a full suggestion search when the keyboard's search action is pressed: hides the keyboard,
 * records the query, shows progress and starts SuggestionSearchTask.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.application.zomato.R;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
	final ChooseRestaurantForReview activity;

	SearchEditorActionListener2(ChooseRestaurantForReview chooseRestaurantForReview) {
		this.activity = chooseRestaurantForReview;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.hideKeyboard();
			activity.searchQuery = view.getText().toString();
			// An empty query still closes the keyboard and consumes the action, but starts no
			// search.
			if (activity.searchQuery.length() > 0) {
				activity.contentLayout.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
				activity.restaurantList.setVisibility(View.GONE);
				// Resets the paging and list-mode flags so the new results begin as a fresh,
				// unfiltered, non-recent list.
				activity.hasMoreResults = true;
				activity.isFiltered = false;
				activity.showingRecent = false;
				SuggestionSearchTask task = new SuggestionSearchTask(activity);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{activity.searchQuery});
			}
			handled = true;
		}
		// Returns true only for the search action, leaving every other action to default handling.
		return handled;  
	}
}
