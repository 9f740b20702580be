/*
 * Opens the menu gallery at the photo index fixed at construction. It passes the menu photo array,
 * the restaurant's id, subzone and phone, and a trigger identifier naming this page. Restaurant
 * details are read from page.restaurant when clicked, so it must be set by then.
 */
package com.application.zomato.upload;

import android.content.Intent;
import android.view.View;

import com.application.zomato.gallery.ZMenuGallery;

class MenuGalleryClickListener implements View.OnClickListener {

    final CheckedInRestaurantPage page;
    int position;
    private String[] photos;

    public MenuGalleryClickListener(CheckedInRestaurantPage page,
            String[] photos, int pos) {
        this.page = page;
        position = 0;
        this.position = pos;
        this.photos = photos;
    }

    @Override
    public void onClick(View v) {
        Intent galleryIntent = new Intent(page, ZMenuGallery.class);
        galleryIntent.putExtra("photos", photos);
        galleryIntent.putExtra("position", position);
        galleryIntent.putExtra("type", "menu");
        galleryIntent.putExtra("res_id", page.restaurant.getId());
        galleryIntent.putExtra("subzone_id", page.restaurant.getSubzoneId());
        galleryIntent.putExtra("res_phone", page.restaurant.getPhone());
        galleryIntent.putExtra("trigger_identifier", "checkedin_restaurant_page");
        page.startActivity(galleryIntent);
    }

}
