/*
 * Reacts to a current-location tap in two steps. It marks the request on the host activity,
 * whichever of the two known types it is, then asks zapp to check location with that activity.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

import com.library.zomato.ordering.order.RestaurantListActivity;

/**
 * Flags the host activity that current location was requested, then starts the location check.
 */
class SearchRestaurants$CurrentLocationClickListener implements View.OnClickListener {
    final SearchRestaurants fragment;

    SearchRestaurants$CurrentLocationClickListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A host of any other type, or a null activity, gets no flag, but the check still runs
        // whenever zapp exists.
        if (this.fragment.mActivity != null && (this.fragment.mActivity instanceof ZomatoOrderingHome)) {
            ((ZomatoOrderingHome) this.fragment.mActivity).mCurrentLocationClicked = true;
        } else if (this.fragment.mActivity != null && (this.fragment.mActivity instanceof RestaurantListActivity)) {
            ((RestaurantListActivity) this.fragment.mActivity).mCurrentLocationClicked = true;
        }
        // Without zapp only the flag is set.
        if (this.fragment.zapp != null) {
            this.fragment.zapp.startLocationCheck(this.fragment.mActivity);
        }
    }
}
