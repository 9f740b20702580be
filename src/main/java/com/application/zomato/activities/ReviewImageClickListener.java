/*
 * Reacts to taps and long presses on a review's photo strip. A tap toggles the like on the photo
 * at that index through UploadManager2 when the network is available. A long press opens the
 * adapter's gallery at that index over the review's photo ids.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.PositionViewListener;
import com.zomato.model.Review;

import java.util.ArrayList;

class ReviewImageClickListener implements PositionViewListener {
    final ReviewsAdapter host;
    final Review review;
    final ArrayList photoIds;

    ReviewImageClickListener(ReviewsAdapter host, Review review, ArrayList photoIds) {
        this.host = host;
        this.review = review;
        this.photoIds = photoIds;
    }

    @Override
    public void onItemSelected(int position, View view) {
        if (AppUtils.isNetworkAvailable(host.reviews.activity)) {
            // Sends 204 when the photo is already liked and 203 otherwise; the local liked flag is
            // not changed here.
            int action = review.getPhotos().get(position).isLiked()? 204 : 203;
            UploadManager2.likePhoto(review.getPhotos().get(position).getId(), action, "");
        } else {
            AppUtils.showNetworkError(false, host.reviews.activity);
        }
    }

    @Override
    public void onItemLongPressed(int position, View view) {
        host.openGallery(photoIds, position);
    }
}
