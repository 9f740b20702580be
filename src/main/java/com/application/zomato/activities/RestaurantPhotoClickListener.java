/*
 * Click handler for a grid photo on a restaurant page. It collects the ids of all loaded
 * restaurant photos and opens the gallery for a result, passing the restaurant, the id list and
 * the tapped photo's position. It then tracks an opened-photo event.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.gallery.ZGallery;
import com.zomato.model.Photo2;

import java.util.ArrayList;

class RestaurantPhotoClickListener implements View.OnClickListener {

    final PhotoGridAdapter adapter;

    final int count, row, index;

    RestaurantPhotoClickListener(PhotoGridAdapter adapter, int row, int count, int index) {
        this.adapter = adapter;
        this.row = row;
        this.count = count;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        try {
            ArrayList<Photo2> photos = adapter.photos.restaurantData
                    .getPhotoList();
            AppUtils.logCount("xxRestraunt", photos.size());
            ArrayList<String> photoIdList = new ArrayList<String>();
            for (Photo2 singlePhoto : photos) {
                photoIdList.add(singlePhoto.getId());
            }
            Intent intent = new Intent(adapter.photos,
                    ZGallery.class);
            intent.putExtra("source", "restaurant_page");
            intent.putExtra("fromShowPhotos", true);
            intent.putExtra("restaurant_id",
                    adapter.photos.restaurantData.getId());
            intent.putExtra("restaurant_name",
                    adapter.photos.restaurantData.getName());
            intent.putExtra("photo_id_array", photoIdList);
            // Flat index of the tapped photo, matching the adapter's indexing: row 4, three per
            // row, slot 2 gives 14.
            intent.putExtra("position", row * count + index);
            // This total can be larger than the id list while later pages are still unloaded.
            intent.putExtra("total_photo_count",
                    adapter.photos.restaurantData.getPhotoCount());

            intent.putExtra("res_id",
                    adapter.photos.restaurantData.getId());
            adapter.photos.startActivityForResult(intent,
                    adapter.photos.requestCode);
            adapter.photos.trackPhotoEvent("opened_photo",
                    adapter.photos.screenName);
        } catch (Exception ex) {
            // Errors, including running out of memory, are only logged, and the tap does nothing
            // more.
            ex.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
    }
}
