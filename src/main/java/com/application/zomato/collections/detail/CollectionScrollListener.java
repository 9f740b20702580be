/*
 * Watches the grid's scrolling and asks the activity for the next page when the bottom is reached.
 */
package com.application.zomato.collections.detail;

import android.support.v7.widget.RecyclerView;

/**
 * Loads the next page once the list is scrolled to its end, one request at a time, until every
 * restaurant of the collection is loaded.
 */
class CollectionScrollListener extends RecyclerView.OnScrollListener {
    final CollectionDetailsActivity activity;

    CollectionScrollListener(CollectionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // canScrollVertically(1) is false at the bottom. No paging happens before the first page
        // sets collection, or after all resCount restaurants are loaded.
        if (!recyclerView.canScrollVertically(1) && !activity.pendingLoad && activity.collection != null
                && activity.restaurantOffset < activity.resCount) {
            // Set before the request, so scroll callbacks during the load send no duplicates; both
            // loader outcomes clear it.
            activity.pendingLoad = true;
            activity.loadCollection();
        }
    }
}
