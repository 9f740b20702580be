/*
 * Handles taps and long presses on a review's photo strip. A tap sends a like or unlike request
 * for the selected photo when the user is logged in; otherwise it opens login and redraws the
 * heart from the photo's stored liked state. A long press opens ZGallery with the review's author,
 * restaurant and full photo list, positioned at the pressed photo. Both paths record an analytics
 * event through the review screen.
 */
package com.application.zomato.review.individual;

import android.content.Intent;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.gallery.ZGallery;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.PositionViewListener;
import com.zomato.model.Photo2;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

import java.io.Serializable;
import java.util.List;

class PhotoActionListener implements PositionViewListener {
    final int index;
    final IndividualReview review;

    PhotoActionListener(IndividualReview review, int index) {

        this.review = review;
        this.index = index;

    }

    @Override
    public void onItemSelected(int position,
                               final View view) {


        // Stays like_photo when no request is sent, so that is the event tracked then.
        String event = "like_photo";
        int action;
        List<Photo2> photoDetails2List = review.reviews.get(index)
                .getPhotos();
        boolean isLoggedIn = AppUtils.isLoggedIn(review.activity);
        if (isLoggedIn) {
            // A null list or out-of-range position sends nothing.
            if (photoDetails2List != null && position < photoDetails2List.size()) {
                final Photo2 photoDetail = photoDetails2List.get(position);
                // Photos flagged as reviewed send no request.
                if (!photoDetail.isReviewed()) {
                    // Action 204 when already liked and 203 otherwise, paired with the
                    // unlike_photo and like_photo events.
                    action = photoDetail.isLiked() ? 204
                            : 203;
                    event = photoDetail.isLiked() ? "unlike_photo" : "like_photo";
                    UploadManager2.likePhoto(photoDetail.getId(), action, "");
                }
            }
        } else {
            AppUtils.openLogin(false, review.activity);
            // Redraws the heart from the photo's unchanged liked flag, since no request was made.
            UiUtils.setHeartIcon(photoDetails2List.get(position).isLiked(),
                    review.getApplicationContext(), ((IconFont) view), false);
        }
        review.trackEvent(event, "");

    }

    @Override
    public void onItemLongPressed(int position,
                                  View longTappedView) {
        if (review.reviews.get(index) != null) {
            final Intent intent = new Intent(review,
                    ZGallery.class);
            intent.putExtra("source",
                    "individual_review");
            intent.putExtra("user_name", review.reviews.get(index)
                    .getUser()
                    .get_name());
            intent.putExtra("user_id", review.reviews.get(index)
                    .getUser().getId());
            intent.putExtra("restaurant_name", review.reviews
                    .get(index).getRestaurant().getName());
            intent.putExtra("restaurant_id", review.reviews
                    .get(index).getRestaurant().getId());
            // Passed as Serializable, so the runtime class of the photo list must implement it for
            // the cast to succeed.
            intent.putExtra("photos", (Serializable) review.reviews
                    .get(index).getPhotos());
            intent.putExtra("position", position);
            intent.putExtra("total_photo_count", review.reviews
                    .get(index).getPhotos().size());
            review.startActivity(intent);
            review.trackEvent("opened_photo", "");
        }
    }
}
