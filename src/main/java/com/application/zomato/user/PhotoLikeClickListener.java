/*
 * Toggles the like on a feed photo. When logged in, it marks photo as reviewed, reads photo's like
 * state, and sets photoItem to the opposite. It then sends 203 with like_photo or 204 with
 * unlike_photo. When logged out, it opens login and resets the holder's social actions to photo's
 * like state. The two Photo2 references may differ: photo is read, photoItem is written.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Photo2;

class PhotoLikeClickListener implements ClickListener {
    final Photo2 photoItem;
    final Photo2 photo;
    final FeedAdapter owner;
    final PhotoViewHolder holder;


    PhotoLikeClickListener(FeedAdapter owner, Photo2 photo, Photo2 photoItem, PhotoViewHolder holder) {
        this.owner = owner;
        this.photo = photo;
        this.photoItem = photoItem;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {


        String eventname = "like_photo";

        if (AppUtils.isLoggedIn(this.owner.activity)) {
            // Set before the request; PhotoActionsListener's long press only sends a like while
            // isReviewed() is false on the photo it holds.
            photo.setReviewed(true);

            int liked = 0;
            if (photo.isLiked()) {
                liked = 204;
                eventname = "unlike_photo";
                photoItem.setLiked(false);
            } else {
                liked = 203;
                eventname = "like_photo";
                photoItem.setLiked(true);
            }

            UploadManager2.likePhoto(photo.getId(), liked, "");

        } else {
            AppUtils.openLogin(false, this.owner.activity);
            // socialActions must have been filled by whoever bound the holder, or this throws
            // NullPointerException.
            holder.socialActions.setLiked(photo.isLiked());
        }

        // Uses the owner's current index of photo, plus one, as the reported position.
        this.owner.feedListener.onEvent(eventname, "", "" + (owner.getPosition(photo) + 1));

    }
}
