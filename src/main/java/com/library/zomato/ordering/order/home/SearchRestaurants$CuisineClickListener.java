/*
 * Each cuisine row gets its own listener, which holds that row's index. A click reads the
 * fragment's cuisine filter list and subzone id at that moment and reports the click. It then
 * starts the restaurant list screen for that subzone and cuisine.
 */
package com.library.zomato.ordering.order.home;

import android.content.Intent;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.order.RestaurantListActivity;

/**
 * Opens the restaurant list filtered by the cuisine at the captured position in the current
 * subzone.
 */
class SearchRestaurants$CuisineClickListener implements View.OnClickListener {
    final SearchRestaurants fragment;
    /**
     * Index into the fragment's mDeliveryCuisinesFilters, fixed at construction.
     */
    final int position;

    SearchRestaurants$CuisineClickListener(SearchRestaurants fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is captured when the view is bound, so the list may have shrunk by click
        // time.
        try {
            // Tracking runs before the intent is built. An out-of-range index therefore throws
            // here, and nothing is tracked or started.
            this.fragment.sendToJumboForCuisineHomeItemClick(this.fragment.mDeliveryCuisinesFilters.get(this.position));
            Intent intent = new Intent(this.fragment.getActivity(), RestaurantListActivity.class);
            intent.putExtra("BUNDLE_KEY_LOCALITY_ID", this.fragment.mDeliverySubzoneId);
            // The cuisine id is sent as a string extra.
            intent.putExtra("cuisine", String.valueOf(this.fragment.mDeliveryCuisinesFilters.get(this.position).getId()));
            this.fragment.startActivity(intent);
        } catch (IndexOutOfBoundsException e) {
            // A failed click is only reported to Crashlytics; the user sees no screen change.
            Crashlytics.logException(e);
        }
    }
}
