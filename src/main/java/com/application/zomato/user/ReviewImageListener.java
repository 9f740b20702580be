/*
 * Handles taps and long presses on the photos of one review row. A tap at row toggles that photo's
 * like: 203 with like_photo if not liked, 204 with unlike_photo if liked. The event carries the
 * review's 1-based position. Any exception, such as a row out of range, is printed and sent to
 * Crashlytics. A long press opens the gallery on the prebuilt id list at the pressed row.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.upload.UploadManager2;
import com.crashlytics.android.Crashlytics;
import com.zomato.listeners.PositionViewListener;
import com.zomato.model.Review;

import java.util.ArrayList;

class ReviewImageListener implements PositionViewListener {
    final int position;
    final Review item;
    final ArrayList photoIds;
    final ReviewListAdapter owner;

    ReviewImageListener(ReviewListAdapter owner, Review item, int position, ArrayList photoIds) {
        this.owner = owner;
        this.item = item;
        this.position = position;
        this.photoIds = photoIds;
    }


    @Override
    public void onItemSelected(int row, View view) {

        try {
            int like = 203;

            String eventname = item.getPhotos().get(row).isLiked() ? "unlike_photo" : "like_photo";
            if (item.getPhotos().get(row).isLiked()) {
                like = 204;
            }

            UploadManager2.likePhoto(item.getPhotos().get(row).getId(), like, "");
            owner.fragment.onEvent(eventname, "", "" + (position + 1));


        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onItemLongPressed(int row, View view) {

        // The parent position comes from the adapter's current index of item, not the captured
        // position.
        owner.openGallery(photoIds, row, owner.getPosition(item));

    }
}
