/*
 * Restarts pending image loads in the restaurant photo grid once scrolling has come to rest,
 * running on the UI thread. Each PhotoLoadTask in the activity's loadingTasks is checked: if its
 * image view is still alive and that view's current load still targets the same URL, a fresh task
 * with the same size, cache and type settings runs on the image executor. The URL is url, or
 * savedUrl when url is empty. loadingTasks is then replaced by the restarted tasks; if any view
 * now belongs to another load, it is emptied and the adapter refreshed so rows rebind.
 */
package com.application.zomato.activities;

import android.widget.AbsListView;

import com.application.zomato.app.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

class PhotoGridRefreshRunnable implements Runnable {
    final PhotoGridLoadRunnable parent;

    PhotoGridRefreshRunnable(PhotoGridLoadRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Checked again here because scrolling may resume between the background check and this
        // post.
        if (parent.listener.activity.itemCount == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // restart the loads whose image view still waits for the same URL
            ArrayList<PhotoLoadTask> validTasks = new ArrayList<PhotoLoadTask>();
            // A single view that now points at a different URL is enough to trigger the full
            // adapter refresh.
            boolean reExecute = false;
            PhotoLoadTask currentTask;
            for (PhotoLoadTask mTask : parent.listener.activity.loadingTasks) {
                if (!mTask.url.equals("")) {
                    // Tasks whose image view has been garbage-collected are dropped without
                    // restarting.
                    if (mTask.imageViewRef != null && mTask.imageViewRef.get() != null) {
                        currentTask = parent.listener.activity.getLoadTask(mTask.imageViewRef.get());
                        if (currentTask != null && currentTask.savedUrl.equals(mTask.url)) {
                            currentTask = new PhotoLoadTask(parent.listener.activity, mTask.url, mTask.imageViewRef.get(), mTask.width, mTask.height, mTask.useCache, mTask.type);
                            try {
                                currentTask.executeOnExecutor(AppUtils.IMAGE_EXECUTOR);
                            } catch (RejectedExecutionException ex) {
                                // If the executor refuses the task, the shared image cache is
                                // cleared; the task is still kept in validTasks below.
                                AppUtils.IMAGE_CACHE.clear();
                            }
                            // add(0) keeps the restarted tasks in reverse order of loadingTasks.
                            validTasks.add(0, currentTask);
                        } else
                            reExecute = true;
                    }
                } else {
                    // Tasks with both url and savedUrl empty are dropped.
                    if (!mTask.savedUrl.equals("") && mTask.imageViewRef != null && mTask.imageViewRef.get() != null) {
                        currentTask = parent.listener.activity.getLoadTask(mTask.imageViewRef.get());
                        if (currentTask != null && currentTask.savedUrl.equals(mTask.savedUrl)) {
                            currentTask = new PhotoLoadTask(parent.listener.activity, mTask.savedUrl, mTask.imageViewRef.get(), mTask.width, mTask.height, mTask.useCache, mTask.type);
                            try {
                                currentTask.executeOnExecutor(AppUtils.IMAGE_EXECUTOR);
                            } catch (RejectedExecutionException ex) {
                                AppUtils.IMAGE_CACHE.clear();
                            }
                            validTasks.add(0, currentTask);
                        } else
                            reExecute = true;
                    }
                }
            }
            // Cleared after the loop, since changing the list inside the for-each would throw
            // ConcurrentModificationException.
            parent.listener.activity.loadingTasks.clear();
            if (reExecute) {
                // validTasks is discarded in this case; the rebinding rows are relied on to
                // register their loads again.
                parent.listener.activity.adapter.notifyDataSetChanged();
            } else
                parent.listener.activity.loadingTasks.addAll(validTasks);

        }
    }
}
