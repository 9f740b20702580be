/*
 * Restarts pending image loads in the user photo list whenever the list is not flinging, running
 * on the UI thread. Each PhotoLoadTask in loadingTasks whose image view is still alive, and whose
 * view's current load targets the same URL (url, or savedUrl when url is empty), is replaced by a
 * fresh task with the same settings on the image executor. Afterwards loadingTasks holds only the
 * restarted tasks. If any view has moved to another URL, the list is emptied and the adapter
 * refreshed so rows rebind.
 */
package com.application.zomato.activities;

import android.widget.AbsListView;

import com.application.zomato.app.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

class PhotoListRefreshRunnable implements Runnable {
    final PhotosLoadRunnable parent;

    PhotoListRefreshRunnable(PhotosLoadRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Checked again on the UI thread because a fling may have started since the background
        // check.
        if (parent.listener.activity.itemCount != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // restart the loads whose image view still waits for the same URL
            ArrayList<PhotoLoadTask> validTasks = new ArrayList<PhotoLoadTask>();
            // One view whose load now targets another URL is enough to trigger the adapter
            // refresh.
            boolean reExecute = false;
            PhotoLoadTask currentTask;
            for (PhotoLoadTask mTask : parent.listener.activity.loadingTasks) {
                if (!mTask.url.equals("")) {
                    // Tasks whose image view has been garbage-collected are skipped and not
                    // restarted.
                    if (mTask.imageViewRef != null && mTask.imageViewRef.get() != null) {
                        currentTask = parent.listener.activity.getLoadTask(mTask.imageViewRef.get());
                        if (currentTask != null && currentTask.savedUrl.equals(mTask.url)) {
                            currentTask = new PhotoLoadTask(parent.listener.activity, mTask.url, mTask.imageViewRef.get(), mTask.width, mTask.height, mTask.useCache, mTask.type);
                            try {
                                currentTask.executeOnExecutor(AppUtils.IMAGE_EXECUTOR);
                            } catch (RejectedExecutionException ex) {
                                // When the executor rejects the task, the shared image cache is
                                // cleared, and the task is still kept below.
                                AppUtils.IMAGE_CACHE.clear();
                            }
                            // Inserting at index 0 reverses the order relative to loadingTasks.
                            validTasks.add(0, currentTask);
                        } else
                            reExecute = true;
                    }
                } else {
                    // Falls back to savedUrl; a task with both strings empty is dropped.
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
            // Cleared only after iteration, since changing the list during the for-each would
            // throw ConcurrentModificationException.
            parent.listener.activity.loadingTasks.clear();
            if (reExecute) {
                // The restarted tasks are not re-added here; rebound rows are relied on to fill
                // the list again.
                parent.listener.activity.adapter.notifyDataSetChanged();
            } else
                parent.listener.activity.loadingTasks.addAll(validTasks);

        }
    }
}
