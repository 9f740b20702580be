/*
 * Scroll listener that advances the activity's paging state. It acts only when results exist and
 * more are loading. When the list is scrolled so its last items are on screen and resultCount is
 * 0, it sets totalCount to 1 and moves pageOffset on by pageSize.
 */
package com.application.zomato.activities;

import android.widget.AbsListView;

class RestaurantListScrollListener implements AbsListView.OnScrollListener {
    final ChooseRestaurantForPhoto photo;

    RestaurantListScrollListener(ChooseRestaurantForPhoto photo){
        this.photo = photo;
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (photo.restaurants != null && !photo.restaurants.isEmpty() && photo.isLoadingMore) {
            // Example: with 20 items and 8 visible, this matches when firstVisibleItem is 12.
            // Setting totalCount to 1 then stops a second advance.
            if (photo.totalCount == 0 && firstVisibleItem == totalItemCount - visibleItemCount) {
                if (photo.resultCount == 0) {
                    photo.totalCount = 1;
                    photo.pageOffset += photo.pageSize;
                }
            }
        }

    }
}
