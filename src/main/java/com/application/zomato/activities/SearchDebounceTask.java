/*
 * Delays a typed query and starts a suggestion fetch only if the query is still the activity's
 * current text after the wait, so intermediate keystrokes do not each send a request.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;

class SearchDebounceTask extends AsyncTask<Void, Integer, Boolean> {
	int startTime;
	String query;
	int requestId;
	final ChooseRestaurantForPhoto activity;

	public SearchDebounceTask(ChooseRestaurantForPhoto chooseRestaurantForPhoto, String currQuery, int index) {
		this.activity = chooseRestaurantForPhoto;
		this.query = currQuery;
		this.requestId = index;
	}

	@Override
	protected void onPreExecute() {
		AppUtils.log("url", "in task: "+requestId + ", size: "+activity.searchTasks.size());
		// The start time is taken on the main thread just before the background wait begins.
		startTime = (int)System.currentTimeMillis();
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// wait out the delay, then check whether the query is still the current one
		while ((int)System.currentTimeMillis() - startTime < activity.maxDistance) {
		}
		// After spinning for maxDistance milliseconds on a pool thread, the query is compared with
		// the current text, e.g. typing "piz" then "pizz" makes the "piz" task return false.
		return query.equals(activity.searchText);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		triggerSearch(result);
	}

	protected void triggerSearch(Boolean result) {
		if (result) {
			// Queries shorter than 2 characters start no fetch from here; RestaurantSuggestionTask
			// reads only the query, not the extra "true".
			if (query.length() >= 2) {
				activity.hasSearched = false;
				RestaurantSuggestionTask suggestionTask = new RestaurantSuggestionTask(activity);
				suggestionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, "true");
			}
		}
	}
}
