/*
 * Keeps paging state for a restaurant result list and starts a PhotosFetchTask for each page,
 * passing itself so the task can read the offset and listener. loadFirstPage sets the starting
 * offset and re-enables loading, and loadNextPage advances the offset by a fixed step only while
 * canLoadMore is true.
 */
package com.application.zomato.restaurant;

import android.content.Context;

public class RestaurantListLoader extends RatingBase {

	Context context;
	int resultCount;
	int offset;
	boolean canLoadMore; // if more pages can be loaded
	boolean includeMine;
	String myParam = "&my=1";

	public RestaurantListLoader(Context context, int resultCount) {
		this.context = context;
		this.resultCount = resultCount;
		this.canLoadMore = true;
		includeMine = false;
	}

	public RestaurantListLoader(Context context, int resultCount,
			boolean includeMine) {
		this.context = context;
		this.resultCount = resultCount;
		this.canLoadMore = true;
		this.includeMine = includeMine;
	}

	public void loadFirstPage(RatingResultListener listener, int offset) {
		this.offset = offset;
		this.listener = listener;
		// Reset here so a list whose earlier paging was switched off can start again from the new
		// offset.
		this.canLoadMore = true;

		new PhotosFetchTask(this).execute();

	}

	public void loadNextPage(RatingResultListener listener) {
		if (canLoadMore) {
			// With a first-page offset of 0, successive calls request offsets 18, 36, 54; the step
			// stays 18 whatever resultCount was given.
			offset += 18; // 18 -> no. of results per page parameter.
			this.listener = listener;
			new PhotosFetchTask(this).execute();
		}
	}

	public boolean isMoreAvailable() {
		return canLoadMore;
	}

}
