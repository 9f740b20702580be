/*
 * Records a Photo_ search event with the restaurant id, then opens ShowPhotos with the restaurant
 * object, source restaurant_page, is_ad false and from_search true.
 */
package com.application.zomato.bosch.fragment;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.ShowPhotos;
import com.application.zomato.data.RestaurantDetails;

class PhotosClickListener implements View.OnClickListener {
    final RestaurantDetailsAdapter holder;
    final RestaurantDetails restaurant;

    PhotosClickListener(RestaurantDetailsAdapter restaurantDetailsAdapter, RestaurantDetails restaurantDetails) {
        this.holder = restaurantDetailsAdapter;
        this.restaurant = restaurantDetails;
    }

    @Override
    public void onClick(View v) {
        // Example: restaurant id 42 records Photo_42, and the event is sent before the screen
        // opens.
        this.holder.fragment.trackSearchEvent("Photo_" + this.restaurant.getId());
        Intent photoIntent = new Intent(this.holder.fragment.activity, ShowPhotos.class);
        photoIntent.putExtra("restaurant_object", this.restaurant);
        photoIntent.putExtra("source", "restaurant_page");
        photoIntent.putExtra("is_ad", false);
        photoIntent.putExtra("from_search", true);
        this.holder.fragment.startActivity(photoIntent);
    }
}
