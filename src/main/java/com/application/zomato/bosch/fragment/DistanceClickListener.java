/*
 * Handles taps on a restaurant's distance. It records a Distance_ search event with the restaurant
 * id, then asks the fragment to open directions for that restaurant.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;

class DistanceClickListener implements View.OnClickListener {
    final RestaurantDetailsAdapter holder;
    final RestaurantDetails restaurant;

    DistanceClickListener(RestaurantDetailsAdapter restaurantDetailsAdapter, RestaurantDetails restaurantDetails) {
        this.holder = restaurantDetailsAdapter;
        this.restaurant = restaurantDetails;
    }

    @Override
    public void onClick(View v) {
        this.holder.fragment.trackSearchEvent("Distance_" + this.restaurant.getId());
        this.holder.fragment.openDirections(this.restaurant);
    }
}
