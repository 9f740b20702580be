/*
 * Debounces search input: each task waits until searchTimeGapMills has passed since onPreExecute,
 * then checks that its query still equals mSearchQuery. Only a current query of at least two
 * characters clears cancelSearch and starts GetRestaurants on the thread pool.
 */
package com.library.zomato.ordering.order.home;

import android.os.AsyncTask;

class SearchRestaurants$SearchSuggestionsTimings extends SearchSuggestionsTimings {

	int timeStart;
	final SearchRestaurants searchRestaurants;
	String query;
	int position;

	public SearchRestaurants$SearchSuggestionsTimings(SearchRestaurants restaurants, final String query, final int position) {
		super(query, (int) System.currentTimeMillis());
		this.searchRestaurants = restaurants;
		this.query = query;
		this.position = position;
	}

	@Override
	protected void onPreExecute() {
		timeStart = (int) System.currentTimeMillis();
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		// wait out the search delay, then check whether the query is still current
		while ((((int) System.currentTimeMillis()) - timeStart) < searchRestaurants.searchTimeGapMills){

		}
		// Any newer input changes mSearchQuery, so older tasks return false.
		return query.equals(searchRestaurants.mSearchQuery);
	}

	@Override
	protected void onPostExecute(Boolean b) {
		if((boolean)b && query.length() >= 2) {
			searchRestaurants.cancelSearch = false;
			new GetRestaurants(searchRestaurants).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, "true");
		}
	}

}
