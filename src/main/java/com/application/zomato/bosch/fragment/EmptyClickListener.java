/*
 * Click listener that stores an adapter and a restaurant. Its onClick only tests the restaurant
 * for null and takes no action either way, so a tap has no effect.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;

class EmptyClickListener implements View.OnClickListener {
    final RestaurantDetailsAdapter holder;
    final RestaurantDetails restaurant;

    EmptyClickListener(RestaurantDetailsAdapter restaurantDetailsAdapter, RestaurantDetails restaurantDetails) {
        this.holder = restaurantDetailsAdapter;
        this.restaurant = restaurantDetails;
    }

    @Override
    public void onClick(View v) {
        if (this.restaurant != null) {
        }
    }
}
