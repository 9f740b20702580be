/*
 * Watches the result list's scrolling and, once the last rows are in view and nothing is loading,
 * marks a load as started and advances the page offset.
 */
package com.application.zomato.activities;

import android.widget.AbsListView;

class PagingScrollListener implements AbsListView.OnScrollListener {
	final ChooseRestaurantForReview activity;
	
	PagingScrollListener(ChooseRestaurantForReview chooseRestaurantForReview) {
		this.activity = chooseRestaurantForReview;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The bottom is reached when firstVisibleItem equals total minus visible, e.g. 20 items
		// with 8 visible gives 12.
		if (activity.searchResults != null && !activity.searchResults.isEmpty()
				&& activity.hasMoreResults && activity.loadingState == 0
				&& firstVisibleItem == totalItemCount - visibleItemCount
				&& activity.pendingRequests == 0) {
			// With loadingState at 1 this guard fails on later scroll callbacks, so pageOffset
			// advances only once, e.g. 0 to 20 with pageSize 20.
			activity.loadingState = 1;
            activity.pageOffset += activity.pageSize;
		}
	}
}
