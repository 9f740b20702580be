/*
 * Menu click listener that records a Menu_ search event with the restaurant id. Its check for
 * non-empty daily menus has an empty body, so no screen opens.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;

class MenuOpenListener implements View.OnClickListener {
    final RestaurantDetailsAdapter holder;
    final RestaurantDetails restaurant;

    MenuOpenListener(RestaurantDetailsAdapter restaurantDetailsAdapter, RestaurantDetails restaurantDetails) {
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
