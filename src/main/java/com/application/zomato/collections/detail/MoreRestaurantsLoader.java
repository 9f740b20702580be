/*
 * Runs one request for the rest of the collection. On success it fills the adapter with everything
 * and turns paging off. It then stores the collection, holding the adapter's full list, in the app
 * cart and opens the editor. On failure it undoes BottomSheetRemoveListener's hiding and shows a
 * generic error toast. Unlike CollectionLoader it leaves pendingLoad and resCount untouched.
 */
package com.application.zomato.collections.detail;

import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.data.Collection2;

/**
 * Fetches the restaurants not yet loaded, all at once, and then opens the restaurant editor with
 * the full list (through the app cart).
 */
class MoreRestaurantsLoader extends CollectionDetailsTask {

    final CollectionDetailsActivity activity;

    MoreRestaurantsLoader(CollectionDetailsActivity activity, int collectionId, String ucHash, CollectionDetailListener listener,
                          boolean fromSearch, boolean isAd, String entityString, int bannerId, int slotId, int cityId, int start, int count) {
        super(collectionId, ucHash, activity, !fromSearch, isAd, isAd ? entityString : "", bannerId, slotId, cityId, start, count);
        this.activity = activity;
    }

    @Override
    protected void beforeLoad() {
        // runs before this loader's fields are set
    }

    @Override
    protected void onLoaded(Collection2 collection) {
        activity.adapter.setCollection(collection);
        activity.restaurantOffset = activity.adapter.getRestaurantCount();
        activity.adapter.setHasMore(false);
        activity.adapter.notifyDataSetChanged();
        activity.collection = collection;
        // The response's items are replaced by the adapter's list, so the cart holds every
        // restaurant, including those loaded by earlier pages.
        activity.collection.setItems(activity.adapter.getRestaurants());
        // The cart is filled before openAddRestaurants is called.
        activity.app.setCart(activity.collection);
        activity.openAddRestaurants();
    }

    @Override
    protected void onLoadFailed() {
        // Reverses each view change BottomSheetRemoveListener made, so the list the user had is
        // shown again.
        activity.setIconsHidden(false);
        activity.views.loadingView.setVisibility(View.GONE);
        activity.views.recyclerView.setVisibility(View.VISIBLE);
        activity.views.headerView.setVisibility(View.VISIBLE);
        activity.views.titleView.setVisibility(View.VISIBLE);
        Toast.makeText(activity, activity.getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
    }
}
