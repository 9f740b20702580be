/*
 * Scheduled by PhotosScrollListener as a delayed check. Unless the list is flinging when it runs,
 * it posts PhotoListRefreshRunnable to the UI thread.
 */
package com.application.zomato.activities;

import android.widget.AbsListView;

class PhotosLoadRunnable implements Runnable {
    final PhotosScrollListener listener;

    PhotosLoadRunnable(PhotosScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.itemCount != AbsListView.OnScrollListener.SCROLL_STATE_FLING)
            listener.activity.runOnUiThread(new PhotoListRefreshRunnable(this));
    }
}
