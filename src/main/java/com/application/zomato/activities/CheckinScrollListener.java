/*
 * Advances the check-in restaurant list to its next page when the user scrolls to the bottom,
 * reading and writing paging fields on the owning ChooseRestaurantForCheckin activity. Scroll
 * state changes are ignored.
 */
package com.application.zomato.activities;

import android.widget.AbsListView;

class CheckinScrollListener implements AbsListView.OnScrollListener {
    final ChooseRestaurantForCheckin activity;

    CheckinScrollListener(ChooseRestaurantForCheckin activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing happens while the restaurant buffer is null or empty.
        if (activity.restaurantBuffer == null || activity.restaurantBuffer.isEmpty()) {

        } else if (activity.isLoadingMore && activity.totalCount == 0) {
            // reached the end of the list: move on to the next page
            if (firstVisibleItem == (totalItemCount - visibleItemCount) && activity.resultCount == 0) {
                // Setting totalCount to 1 closes the gate above, so later scroll callbacks skip
                // the advance until totalCount is 0 again. Example: 50 items with 10 visible match
                // only when the first visible item is exactly 40.
                activity.totalCount = 1;
                // Example: pageSize 20 and pageOffset 40 give a new pageOffset of 60.
                activity.pageOffset = activity.pageSize + activity.pageOffset;
            }
        }
    }
}
