/*
 * Handles tap and long press on one photo in a FeedAdapter. A tap rebuilds the owner's shared
 * photoIds list from owner.items and opens the gallery at the captured position. A long press
 * sends a like toggle only when the user is logged in and the photo is not marked reviewed. A
 * logged-out user instead gets the login screen and a redrawn heart. Every long press reports an
 * event with the photo's 1-based position.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ViewActionListener;
import com.zomato.model.Photo2;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

class PhotoActionsListener implements ViewActionListener {
    final int position;
    final Photo2 photo;
    final FeedAdapter owner;

    PhotoActionsListener(FeedAdapter owner, Photo2 photo, int position) {
        this.owner = owner;
        this.photo = photo;
        this.position = position;
    }

    @Override
    public void onViewSelected(View view) {
        // The list is replaced on each tap, so the gallery gets the ids of the items present at
        // tap time.
        this.owner.photoIds = new ArrayList<>();
        for (Photo2 item : this.owner.items) {
            this.owner.photoIds.add(item.getId());
        }
        if (this.owner.photoIds == null) {
            this.owner.openPhotoViewer(photo.getId(), false, 0, position);
        } else {
            this.owner.openGallery(this.owner.photoIds, position);
        }
    }

    @Override
    public void onViewLongPressed(View view) {
        String eventname = "like_photo";

        if (AppUtils.isLoggedIn(this.owner.activity)) {

            if (!photo.isReviewed()) {
                // 203 goes with like_photo when the photo is not liked, 204 with unlike_photo when
                // it is; if logged in but reviewed, nothing is sent and the default name stays.
                int liked = 0;
                if (photo.isLiked()) {
                    liked = 204;
                    eventname = "unlike_photo";
                } else {
                    liked = 203;
                    eventname = "like_photo";
                }

                UploadManager2.likePhoto(photo.getId(), liked, "");
            }
        } else {
            AppUtils.openLogin(false, this.owner.activity);
            // The pressed view must be an IconFont for this cast; the heart is redrawn from the
            // unchanged like state.
            UiUtils.setHeartIcon(photo.isLiked(), this.owner.getContext(), (IconFont) view, false);
        }

        // The position is looked up again with getPosition rather than taken from the captured
        // field.
        this.owner.feedListener.onEvent(eventname, "", "" + (owner.getPosition(photo) + 1));

    }
}
