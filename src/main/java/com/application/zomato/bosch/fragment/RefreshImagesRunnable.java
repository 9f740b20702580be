/*
 * Posts an ImageReloadRunnable to the activity's UI thread, but only while the fragment's list
 * scroll state is idle; otherwise the refresh is dropped.
 */
package com.application.zomato.bosch.fragment;

import android.widget.AbsListView;

class RefreshImagesRunnable implements Runnable {
    final RestaurantDetailsAdapter holder;

    RefreshImagesRunnable(RestaurantDetailsAdapter restaurantDetailsAdapter) {
        this.holder = restaurantDetailsAdapter;
    }

    @Override
    public void run() {
        if (this.holder.fragment.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.holder.fragment.activity.runOnUiThread(new ImageReloadRunnable(this));
        }
    }
}
