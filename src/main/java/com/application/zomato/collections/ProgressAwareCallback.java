/*
 * Load callback for the collections screen. On start it adds a progress row only when the adapter
 * exists and the recycler is visible. Each result goes to onCollectionsLoaded, and the count
 * passes unchanged to UserCollectionTask.
 */
package com.application.zomato.collections;

import android.view.View;

import com.application.zomato.data.UserCollectionsData;

class ProgressAwareCallback extends UserCollectionTask {
    final AddRestaurantToCollection activity;

    ProgressAwareCallback(final AddRestaurantToCollection addRestaurantToCollection, final int count) {
        super(count);
        activity = addRestaurantToCollection;
    }

    @Override
    public void onLoadStart() {
        if (activity.adapter != null && activity.collectionsRecyclerView.getVisibility() == View.VISIBLE) {
            activity.adapter.setLoadingVisible(true);
        }
    }

    @Override
    public void onLoadResult(final UserCollectionsData collectionsData) {
        activity.onCollectionsLoaded(collectionsData);
    }
}
