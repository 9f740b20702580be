/*
 * Opens the photo gallery at the long-pressed index of the bound photo list.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.zomato.listeners.PositionViewListener;

import java.util.ArrayList;

class PhotoTapListener implements PositionViewListener {
    final FeedAdapter adapter;
    final ArrayList photos;

    PhotoTapListener(FeedAdapter adapter, ArrayList photos) {
        this.adapter = adapter;
        this.photos = photos;
    }

    /**
     * Plain taps are ignored; only long presses react.
     */
    @Override
    public void onItemSelected(int position, View v) {

    }

    @Override
    public void onItemLongPressed(int position, View v) {
        adapter.openPhotoGallery(photos, position);
    }
}
