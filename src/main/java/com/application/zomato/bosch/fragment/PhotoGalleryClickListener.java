/*
 * Opens the ShowPhotos screen for a restaurant, passing the restaurant object itself with source
 * restaurant_page, is_ad false and from_search true. Unlike PhotosClickListener, it records no
 * search event first.
 */
package com.application.zomato.bosch.fragment;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.ShowPhotos;
import com.application.zomato.data.RestaurantDetails;

class PhotoGalleryClickListener implements View.OnClickListener {
    final RestaurantDetailsAdapter holder;
    final RestaurantDetails restaurant;

    PhotoGalleryClickListener(RestaurantDetailsAdapter restaurantDetailsAdapter, RestaurantDetails restaurantDetails) {
        this.holder = restaurantDetailsAdapter;
        this.restaurant = restaurantDetails;
    }

    @Override
    public void onClick(View v) {
        // The intent takes the activity as its context, but the fragment starts it.
        Intent i = new Intent(this.holder.fragment.activity, ShowPhotos.class);
        i.putExtra("restaurant_object", this.restaurant);
        i.putExtra("source", "restaurant_page");
        i.putExtra("is_ad", false);
        i.putExtra("from_search", true);
        this.holder.fragment.startActivity(i);
    }
}
