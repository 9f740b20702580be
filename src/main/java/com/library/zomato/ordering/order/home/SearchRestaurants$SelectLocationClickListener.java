/*
 * Asks the host activity to open its location selection fragment, reaching the activity through
 * the fragment's mActivity field at click time.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

import com.library.zomato.ordering.order.RestaurantListActivity;

/**
 * Opens location selection on either supported host activity; other hosts do nothing.
 */
class SearchRestaurants$SelectLocationClickListener implements View.OnClickListener {
    final SearchRestaurants fragment;

    SearchRestaurants$SelectLocationClickListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only ZomatoOrderingHome and RestaurantListActivity are checked; a null activity fails
        // both tests, and the click is ignored.
        if (this.fragment.mActivity != null && (this.fragment.mActivity instanceof ZomatoOrderingHome)) {
            ((ZomatoOrderingHome) this.fragment.mActivity).startLocationSelectionFragment();
        } else if (this.fragment.mActivity != null && (this.fragment.mActivity instanceof RestaurantListActivity)) {
            ((RestaurantListActivity) this.fragment.mActivity).startLocationSelectionFragment();
        }
    }
}
