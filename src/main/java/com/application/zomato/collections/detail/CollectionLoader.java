/*
 * Runs one page request through CollectionDetailsTask and writes its result into state shared on
 * the activity: pendingLoad, collection, title, restaurantOffset, resCount and the adapter. Both
 * success and failure clear pendingLoad, so CollectionScrollListener may ask for another page. On
 * success the header is rebuilt, served ads are tracked and the listener hears which page arrived.
 * On failure with nothing shown, the empty view appears with a retry; otherwise paging simply
 * stops.
 */
package com.application.zomato.collections.detail;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.Collection2;

/**
 * Loads the next page of the collection's restaurants into the screen, starting at the offset
 * given. The first page also fills the header; later pages are appended.
 */
class CollectionLoader extends CollectionDetailsTask {

    final CollectionDetailsActivity activity;
    final CollectionDetailListener listener;
    final int start;

    CollectionLoader(CollectionDetailsActivity activity, int collectionId, String ucHash, CollectionDetailListener listener,
                     boolean fromSearch, boolean isAd, String entityString, int bannerId, int slotId, int cityId, int start, int count) {
        // A search origin inverts the flag passed up. The entity string is forwarded only for ads;
        // other requests send an empty string.
        super(collectionId, ucHash, activity, !fromSearch, isAd, isAd ? entityString : "", bannerId, slotId, cityId, start, count);
        this.activity = activity;
        this.listener = listener;
        this.start = start;
    }

    @Override
    protected void beforeLoad() {
        // runs before this loader's fields are set; the screen shows its own progress
    }

    @Override
    protected void onLoaded(Collection2 collection) {
        activity.pendingLoad = false;
        activity.views.loadingView.setVisibility(View.GONE);
        activity.views.noContentView.setVisibility(View.GONE);
        activity.views.recyclerView.setVisibility(View.VISIBLE);

        activity.collection = collection;
        // A title the activity already has is kept; only a missing or empty one falls back to the
        // collection's name.
        if (activity.title == null || activity.title.length() == 0) {
            activity.title = collection.getName();
        }
        activity.setupHeader();
        activity.trackServedAds();
        activity.adapter.setCollection(collection);
        // The next offset is whatever the adapter now holds, not start plus count. For example, 30
        // held with resCount 45 leaves more to load.
        activity.restaurantOffset = activity.adapter.getRestaurantCount();
        activity.resCount = collection.getNumRestaurants();
        // A page with no items switches paging off even while the offset is below resCount, so a
        // count larger than what the server returns cannot cause endless requests.
        activity.adapter.setHasMore(activity.restaurantOffset < activity.resCount && collection.getItems().size() > 0);
        if (listener != null) {
            listener.onRestaurantsLoaded(collection.getItems(), start);
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadFailed() {
        activity.pendingLoad = false;
        activity.views.loadingView.setVisibility(View.GONE);
        // Only an empty list gets the full-screen error; it passes 1 when the network is available
        // and 0 when it is not.
        if (activity.adapter.getRestaurantCount() == 0) {
            activity.views.recyclerView.setVisibility(View.GONE);
            activity.showNoContentView(AppUtils.isNetworkAvailable(activity) ? 1 : 0);
            activity.views.noContentView.setOnRefreshClickListener(new RetryLoadClickListener(activity));
        } else {
            // Rows already shown stay, and only the more-loader goes. A later scroll can still
            // retry, because pendingLoad is false again.
            activity.adapter.setHasMore(false);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
