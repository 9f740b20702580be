/*
 * Opens the photo viewer for this photo at its captured list position, passing true and code 201
 * to FeedAdapter.openPhotoViewer; unlike the comment listener it sends no event.
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Photo2;

class PhotoOpenClickListener implements ClickListener {
    final int position;
    final Photo2 photo;
    final FeedAdapter owner;

    PhotoOpenClickListener(FeedAdapter owner, Photo2 photo, int position) {
        this.owner = owner;
        this.photo = photo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.owner.openPhotoViewer(photo.getId(), true, 201,position);

    }
}
