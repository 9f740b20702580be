/*
 * Click listener for a restaurant's menu. It records a Menu_ search event with the restaurant id,
 * and the daily-menus check that follows leads to no further action in either case.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;

class MenuClickListener implements View.OnClickListener {
    final RestaurantDetailsAdapter holder;
    final RestaurantDetails restaurant;

    MenuClickListener(RestaurantDetailsAdapter restaurantDetailsAdapter, RestaurantDetails restaurantDetails) {
        this.holder = restaurantDetailsAdapter;
        this.restaurant = restaurantDetails;
    }

    @Override
    public void onClick(View v) {
        this.holder.fragment.trackSearchEvent("Menu_" + this.restaurant.getId());
        if (this.restaurant.getDailyMenus() != null && !this.restaurant.getDailyMenus().isEmpty()) {
        }
    }
}
