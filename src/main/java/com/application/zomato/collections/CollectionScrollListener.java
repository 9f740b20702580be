/*
 * Requests the next batch of the user's collections when the list is scrolled to its bottom.
 */
package com.application.zomato.collections;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

class CollectionScrollListener extends RecyclerView.OnScrollListener {

    final AddRestaurantToCollection activity;

    CollectionScrollListener(final AddRestaurantToCollection addRestaurantToCollection) {
        activity = addRestaurantToCollection;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // canScrollVertically(1) is false once the list cannot move further down; loadedCount 0
        // means nothing has loaded yet, so paging starts only after a first load and stops at
        // totalCollectionCount.
        if (!activity.collectionsRecyclerView.canScrollVertically(1)) {
            if (activity.loadedCount != 0 && activity.loadedCount < activity.totalCollectionCount) {
                // A running load is not started twice; loadTask must already be set whenever
                // loadedCount is non-zero.
                if (activity.loadTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    return;
                }
                activity.loadUserCollections();
            }
        }
    }
}
