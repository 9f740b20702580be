/*
 * Handles scrolling for the user photo list in ShowPhotos. It stores each scroll state in
 * itemCount and, for any state other than fling, schedules PhotosLoadRunnable 50 ms later to
 * restart image loads. On scroll, it requests the next page of the user's photos when within 12
 * items of the end and fewer photos are held than photosCount reports. Once footerRemoved is set,
 * it removes the footer.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

class PhotosScrollListener implements AbsListView.OnScrollListener {
    final ShowPhotos activity;

    PhotosScrollListener(ShowPhotos activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.itemCount = scrollState;
        // Unlike the grid listener, touch scrolling also schedules a restart; only a fling skips
        // it.
        if (activity.itemCount != AbsListView.OnScrollListener.SCROLL_STATE_FLING)
            activity.executor.schedule(new PhotosLoadRunnable(this), 50L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page when close to the end of the list
        if (activity.adapter != null && firstVisibleItem + visibleItemCount + 12 >= totalItemCount
                && activity.userData.getPhotos().size() < activity.userData.getPhotosCount() && !activity.hasPendingRefresh && !activity.footerRemoved) {
            // Set first so that scroll events arriving before the task ends don't start a
            // duplicate load. Example: 30 + 8 + 12 = 50, which is at least 50 items, so the load
            // fires.
            activity.hasPendingRefresh = true;
            try {
                // Passes the number of user photos already held to the page task.
                new UserPhotoPageLoadTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.userData.getPhotos().size());
            } catch (RejectedExecutionException e) {

            }
        } else if (activity.footerRemoved) {
            try {
                // Checked so that the footer is removed only once.
                if (activity.photoList != null && activity.photoList.getFooterViewsCount() > 0) {
                    activity.footerView.setVisibility(View.GONE);
                    activity.photoList.removeFooterView(activity.footerView);
                }
            } catch (Exception e) {
            }
        }
    }
}
