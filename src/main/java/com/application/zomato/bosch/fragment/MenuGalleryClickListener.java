/*
 * Opens the menu image gallery for a restaurant that has no daily menus, after recording a Menu_
 * search event with its id. When daily menus exist, only the event is recorded.
 */
package com.application.zomato.bosch.fragment;

import android.content.Intent;
import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.gallery.ZMenuGallery;

class MenuGalleryClickListener implements View.OnClickListener {
    final RestaurantDetailsAdapter holder;
    final RestaurantDetails restaurant;

    MenuGalleryClickListener(RestaurantDetailsAdapter restaurantDetailsAdapter, RestaurantDetails restaurantDetails) {
        this.holder = restaurantDetailsAdapter;
        this.restaurant = restaurantDetails;
    }

    @Override
    public void onClick(View v) {
        this.holder.fragment.trackSearchEvent("Menu_" + this.restaurant.getId());
        if (this.restaurant.getDailyMenus() == null || this.restaurant.getDailyMenus().isEmpty()) {
            // The gallery starts at position 0 in menu mode and receives the restaurant id and
            // phone, with is_ad false and from_search true.
            Intent i = new Intent(this.holder.fragment.activity, ZMenuGallery.class);
            i.putExtra("position", 0);
            i.putExtra("type", "menu");
            i.putExtra("res_id", this.restaurant.getId());
            i.putExtra("res_phone", this.restaurant.getPhone());
            i.putExtra("is_ad", false);
            i.putExtra("from_search", true);
            this.holder.fragment.startActivity(i);
        }
    }
}
