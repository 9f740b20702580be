/*
 * Loads another page of restaurant search results when TagShare's list is scrolled to its last
 * item.
 */
package com.application.zomato.upload;

import android.widget.AbsListView;

class TagShareScrollListener implements AbsListView.OnScrollListener {
	final TagShare tagShare;

	TagShareScrollListener(TagShare tagShare) {
		this.tagShare = tagShare;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Runs only with a non-empty list, offset 0 and loadedCount 0. Setting offset to 1 blocks
		// further loads until offset is 0 again. pendingCount grows by one pageSize, e.g. 0
		// becomes pageSize.
		if (!tagShare.restaurantList.isEmpty() && tagShare.offset == 0
				&& firstVisibleItem == totalItemCount - visibleItemCount
				&& tagShare.loadedCount == 0) {
			tagShare.offset = 1;
			tagShare.pendingCount = tagShare.pageSize + tagShare.pendingCount;

			new LoadMoreSearchTask(tagShare)
			.execute(tagShare.restaurantQuery);

			tagShare.adapter.add(tagShare.selectedRestaurant);
		}

	}
}
