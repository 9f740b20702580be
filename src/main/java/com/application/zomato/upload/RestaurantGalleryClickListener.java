/*
 * Opens the restaurant photo gallery at the index fixed at construction. Clicking sends the id,
 * name, photo list and total photo count, all read from page.restaurant at click time. The same id
 * is sent under both restaurant_id and res_id.
 */
package com.application.zomato.upload;

import android.content.Intent;
import android.view.View;

import com.application.zomato.gallery.ZGallery;

class RestaurantGalleryClickListener implements View.OnClickListener {

    final CheckedInRestaurantPage page;
    int position;

    public RestaurantGalleryClickListener(CheckedInRestaurantPage page,
            int pos) {
        this.page = page;
        position = 0;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        Intent galleryIntent = new Intent(page, ZGallery.class);
        galleryIntent.putExtra("source", "restaurant_page");
        galleryIntent.putExtra("restaurant_id", page.restaurant.getId());
        galleryIntent.putExtra("restaurant_name", page.restaurant.getName());
        galleryIntent.putExtra("photos", page.restaurant.getPhotoList());
        galleryIntent.putExtra("position", position);
        galleryIntent.putExtra("total_photo_count", page.restaurant.getPhotoCount());
        galleryIntent.putExtra("res_id", page.restaurant.getId());
        page.startActivity(galleryIntent);
    }

}
