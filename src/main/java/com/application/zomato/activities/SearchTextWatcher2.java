/*
 * Reacts to each edit of the restaurant search box. An empty box shows the suggested restaurants,
 * a one-character query filters the current list locally, and longer queries either search at once
 * or go through a delayed task, depending on useDelayedSearch. The clear button shows whenever the
 * trimmed text is non-empty.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.application.zomato.R;

import java.util.concurrent.RejectedExecutionException;

class SearchTextWatcher2 implements TextWatcher {
	final ChooseRestaurantForReview activity;

	SearchTextWatcher2(ChooseRestaurantForReview chooseRestaurantForReview) {
		this.activity = chooseRestaurantForReview;
	}

	public void afterTextChanged(Editable s) {
		activity.searchQuery = s.toString();
		if (activity.searchQuery.trim().length() > 0) {
			activity.contentLayout.findViewById(R.id.clear_button).setVisibility(View.VISIBLE);
		} else {
			activity.contentLayout.findViewById(R.id.clear_button).setVisibility(View.GONE);
		}
		if (activity.searchQuery.trim().length() > 0) {
			// A trimmed length of 1 is filtered on the device, and the filter receives the
			// untrimmed text.
			if (activity.searchQuery.trim().length() > 0 && activity.searchQuery.trim().length() < 2) {
				if (activity.restaurantAdapter != null) {
					activity.restaurantAdapter.getFilter().filter(activity.searchQuery);
				}
			} else if (!activity.useDelayedSearch) {
				activity.showingRecent = false;
				SuggestionSearchTask task = new SuggestionSearchTask(activity);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{s.toString(), "false"});
			} else {
				DelayedSearchTask task;
				// two slots alternate; a pending task in the reused slot is cancelled
				if (activity.delayedIndex < activity.pendingSearches.size()
						&& activity.pendingSearches.get(activity.delayedIndex) != null) {
					if (activity.pendingSearches.get(activity.delayedIndex).getStatus() != AsyncTask.Status.FINISHED) {
						activity.pendingSearches.get(activity.delayedIndex).cancel(true);
					}
					activity.pendingSearches.remove(activity.delayedIndex);
				} else if (activity.delayedIndex > activity.pendingSearches.size()) {
					activity.delayedIndex = activity.pendingSearches.size();
				}
				task = new DelayedSearchTask(activity, s.toString(), activity.delayedIndex);
				activity.pendingSearches.add(activity.delayedIndex, task);
				// The task is stored before it runs, so a rejected one stays in its slot until
				// that slot comes round again.
				try {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} catch(RejectedExecutionException e) {
					// the search is skipped when the executor is saturated
				}
				activity.delayedIndex = (activity.delayedIndex + 1) % 2;
			}
		} else {
			// If there is nothing suggested, the list keeps whatever it already showed.
			if (activity.suggestedRestaurants != null && !activity.suggestedRestaurants.isEmpty()) {
				activity.showingRecent = true;
				activity.restaurantAdapter =
						new RestaurantListAdapter(
								activity, activity.getApplicationContext(), R.layout.choose_restaurant_snippet,
								activity.suggestedRestaurants);
				activity.restaurantList.setAdapter(activity.restaurantAdapter);
				activity.restaurantList.setVisibility(View.VISIBLE);
				activity.contentLayout.findViewById(R.id.progress_container).setVisibility(View.GONE);
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
