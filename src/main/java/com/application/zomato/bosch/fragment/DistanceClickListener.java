package com.application.zomato.bosch.fragment;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;

/**
 * Tracks the tap, then asks the fragment to show this restaurant's distance.
 */
class DistanceClickListener implements View.OnClickListener {
    final RestaurantDetailsAdapter holder;
    final RestaurantDetails restaurant;

    DistanceClickListener(RestaurantDetailsAdapter restaurantDetailsAdapter, RestaurantDetails restaurantDetails) {
        this.holder = restaurantDetailsAdapter;
        this.restaurant = restaurantDetails;
    }

    @Override
    public void onClick(View v) {
        SearchResultsFragment.trackClick(this.holder.fragment, "Distance_" + this.restaurant.getId());
        SearchResultsFragment.showDistance(this.holder.fragment, this.restaurant);
    }
}
