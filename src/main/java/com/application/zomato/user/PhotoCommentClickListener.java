/*
 * Opens the photo viewer for this photo with the flag true and code 200 at the captured position.
 * It then reports start_photo_comment with that position counted from 1, so row 0 is sent as "1".
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Photo2;

class PhotoCommentClickListener implements ClickListener {
    final int position;
    final Photo2 photo;
    final FeedAdapter owner;

    PhotoCommentClickListener(FeedAdapter owner, Photo2 photo, int position) {
        this.owner = owner;
        this.photo = photo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.owner.openPhotoViewer(photo.getId(), true, 200, position);
        this.owner.feedListener.onEvent("start_photo_comment", "", "" + (position + 1));


    }
}
