/*
 * Handles scrolling for the restaurant photo grid in ShowPhotos. Each new scroll state is stored
 * in the activity's itemCount, and reaching idle schedules PhotoGridLoadRunnable 50 ms later to
 * restart image loads. On scroll, it starts loading the next page when the user is within 12 items
 * of the end and fewer items are shown than the total photo count. Once footerRemoved is set, it
 * removes the footer instead.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

class PhotoGridScrollListener implements AbsListView.OnScrollListener {
    final ShowPhotos activity;

    PhotoGridScrollListener(ShowPhotos activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // itemCount holds the scroll state, which the delayed runnables read again later.
        activity.itemCount = scrollState;
        if (activity.itemCount == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            activity.executor.schedule(new PhotoGridLoadRunnable(this), 50L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page when close to the end of the grid
        if (activity.adapter != null && firstVisibleItem + visibleItemCount + 12 >= totalItemCount
                && totalItemCount < activity.restaurantData.getPhotoCount() && !activity.hasPendingRefresh && !activity.footerRemoved) {
            // Set before the task starts so repeated onScroll calls don't start a second load.
            // Example: first 40 + visible 10 + 12 = 62, which is at least 60 total items, so the
            // load starts.
            activity.hasPendingRefresh = true;
            try {
                // Passes the number of photos already held to the page task.
                new PhotoPageLoadTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.restaurantData.getPhotoList().size());
            } catch (RejectedExecutionException e) {

            }
        } else if (activity.footerRemoved) {
            try {

                // Checked so that the footer is removed once; later scroll calls find no footer
                // and skip this.
                if (activity.photoList != null && activity.photoList.getFooterViewsCount() > 0) {
                    activity.footerView.setVisibility(View.GONE);
                    activity.photoList.removeFooterView(activity.footerView);
                }
            } catch (Exception e) {
            }
        }
    }
}
