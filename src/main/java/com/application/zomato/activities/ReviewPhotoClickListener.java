package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.PositionViewListener;
import com.zomato.model.Photo2;
import com.zomato.model.Review;

import java.util.ArrayList;

/**
 * Helper class to handle onTap and onLongPress interactions on {@link Photo2 photos}.
 */
class ReviewPhotoClickListener implements PositionViewListener {
    final ExpertReviewAdapter adapter;
    final Review review;
    final int position;
    final ArrayList photoIds;

    ReviewPhotoClickListener(ExpertReviewAdapter adapter, Review review, int position, ArrayList photoIds) {
        this.adapter = adapter;
        this.review = review;
        this.position = position;
        this.photoIds = photoIds;
    }

    /**
     * A tap toggles the like on the photo at reviewImagePosition; a long press opens the gallery.
     */
    @Override
    public void onItemSelected(int reviewImagePosition,
                               View view) {
        String reviewImageAction = "like_photo";
        // On tap of the photo, like it if not liked yet,
        // otherwise unlike it
        if (AppUtils
                .isNetworkAvailable(adapter.details.activity)) {
            // 203 means like and 204 means unlike; the code is picked from the photo's current
            // liked state.
            int review_image_action = 203;
            if (review
                    .getPhotos().get(reviewImagePosition)
                    .isLiked()) {
                review_image_action = 204;
            }
            reviewImageAction = "like_photo";
            if (review
                    .getPhotos().get(reviewImagePosition)
                    .isLiked()) {
                reviewImageAction = "unlike_photo";
            }
            // Start a upload task to rate the photo
            UploadManager2
                    .likePhoto(
                            review.getPhotos()
                                    .get(reviewImagePosition)
                                    .getId(), review_image_action,
                            "");

        } else {
            // Without a network no request is sent, but the tap is still tracked below as
            // "like_photo".
            AppUtils.showNetworkError(false,
                    adapter.details.activity);
        }
        // Track this event
        adapter.details.trackButtonTap(reviewImageAction,
                "", "" + (position + 1));
    }

    @Override
    public void onItemLongPressed(int reviewImagePosition,
                                  View view) {
        // Open the gallery view for this photo
        adapter.openGallery(photoIds, reviewImagePosition);
        // Track this event
        adapter.details.trackButtonTap("opened_photo", "", "" + (position + 1));
    }
}
