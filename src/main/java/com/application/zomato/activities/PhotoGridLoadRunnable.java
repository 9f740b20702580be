/*
 * Scheduled by PhotoGridScrollListener as a delayed check. If the last stored scroll state
 * (itemCount) is still idle when it runs, it posts PhotoGridRefreshRunnable to the UI thread.
 */
package com.application.zomato.activities;

import android.widget.AbsListView;

class PhotoGridLoadRunnable implements Runnable {
    final PhotoGridScrollListener listener;

    PhotoGridLoadRunnable(PhotoGridScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.itemCount == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            listener.activity.runOnUiThread(new PhotoGridRefreshRunnable(this));
    }
}
