package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.model.Photo2;

/**
 * Listener to track {@link Photo2} like/unlike interactions.
 */
class PhotoLikeClickListener implements View.OnClickListener {
    final ExpertStoryDetails details;
    final int index;
    final Photo2 photo;

    /**
     * Constructor to make a strong reference to
     * {@link ExpertStoryDetails}.
     *
     * @param details {@link ExpertStoryDetails}.
     */
    PhotoLikeClickListener(ExpertStoryDetails details, int photoIndex, Photo2 photo) {
        this.details = details;
        index = photoIndex;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        // On click of the like button on photos
        if (AppUtils.isNetworkAvailable(details.activity)) {
            // The index is checked against the list, since the photo list may have shrunk after
            // this listener was bound.
            if (index < details.photos
                    .size()) {
                // Determine the action to perform
                // If the user likes this photo, the action reverses
                int action = 203;
                if (details.photos
                        .get(index).isLiked()) {
                    action = 204;
                }
                // Animate the view and start the task
                details.helper.animateClick(v);
                // The local state is marked before the upload is sent. The request uses the photo
                // captured at bind time, not the one at the index.
                details.photos
                        .get(index)
                        .setReviewed(true);
                UploadManager2.likePhoto(photo.getId(), action,
                        null);
            }
        } else
            AppUtils.showNetworkError(false, details.activity);
    }

}
