/*
 * Click handler for a grid photo on a user's page. It builds the ids of all the user's loaded
 * photos and opens the gallery for a result with the user, the photo's restaurant, the id list and
 * the tapped position. It then tracks an opened-photo event.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.gallery.ZGallery;
import com.zomato.model.Photo2;
import com.zomato.model.Restaurant2;

import java.util.ArrayList;

class UserPhotoClickListener implements View.OnClickListener {

    final int row, count, index;

    final PhotoGridAdapter adapter;

    /**
     * Holds the restaurant of the tapped photo; its id is sent as restaurant_id.
     */
    final Restaurant2 photo;

    UserPhotoClickListener(PhotoGridAdapter adapter, Restaurant2 photo, int row, int count, int index) {
        this.adapter = adapter;
        this.photo = photo;
        this.row = row;
        this.count = count;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        try {
            ArrayList<Photo2> photos = adapter.photos.userData
                    .getPhotos();

            ArrayList<String> photoIdList = new ArrayList<String>();

            for (Photo2 singlePhoto : photos) {

                photoIdList.add(singlePhoto.getId());
            }

            Intent intent = new Intent(adapter.photos,
                    ZGallery.class);
            intent.putExtra("source", "user_page");
            intent.putExtra("user_name",
                    adapter.photos.userData.get_name());
            intent.putExtra("user_id",
                    adapter.photos.userData.getId());
            intent.putExtra("restaurant_id", photo.getId());
            intent.putExtra("photo_id_array", photoIdList);
            // Flat index into the id list: row 1, three per row, slot 0 gives 3.
            intent.putExtra("position", row * count + index);
            intent.putExtra("total_photo_count",
                    adapter.photos.userData.getPhotosCount());
            // The id list always begins with the user's first loaded photo, so the start index is
            // 0.
            intent.putExtra("start_index", 0);
            intent.putExtra("navigate", "user_page");
            intent.putExtra("nav_user_id",
                    adapter.photos.userData.getId());

            adapter.photos.startActivityForResult(intent,
                    adapter.photos.requestCode);
            adapter.photos.trackPhotoEvent("opened_photo",
                    adapter.photos.screenName);

        } catch (Exception ex) {
            // Any failure, or running out of memory, is only logged, and no gallery opens.
            ex.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
    }
}
