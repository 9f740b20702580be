/*
 * Restarts image loads on the UI thread once the list has stopped scrolling. It walks the
 * fragment's imageTasks, and for each task whose view is still reachable it compares the task that
 * view now holds with the recorded url. A match restarts the load with the same size, cache,
 * rounding and type settings, while a mismatch marks the list for a full redraw. Afterwards the
 * fragment's list holds either the restarted tasks or, after a redraw, nothing.
 */
package com.application.zomato.bosch.fragment;

import android.widget.AbsListView;

import com.application.zomato.app.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

class ImageReloadRunnable implements Runnable {
    final RefreshImagesRunnable task;

    ImageReloadRunnable(RefreshImagesRunnable refreshImagesRunnable) {
        this.task = refreshImagesRunnable;
    }

    @Override
    public void run() {
        // Checked again because the scroll state can change between RefreshImagesRunnable posting
        // this runnable and the runnable running.
        if (this.task.holder.fragment.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            List<ImageLoadTask> invalidTasks = new ArrayList();
            boolean refresh = false;
            // Restart pending image loads whose views still expect the same url; otherwise redraw the list
            for (ImageLoadTask it : this.task.holder.fragment.imageTasks) {
                // An empty url falls back to cachedUrl. Tasks whose view reference is null or
                // cleared are not re-added, so the clear below drops them.
                if (!it.url.equals("")) {
                    if (it.viewRef != null && it.viewRef.get() != null) {
                        ImageLoadTask t = this.task.holder.fragment.getImageLoadTask(it.viewRef.get());
                        if (t == null || !t.cachedUrl.equals(it.url)) {
                            refresh = true;
                        } else {
                            ImageLoadTask task = new ImageLoadTask(this.task.holder.fragment, it.url, it.viewRef.get(), it.reqWidth, it.reqHeight, it.useCache, it.rounded, it.type);
                            try {
                                task.executeOnExecutor(AppUtils.imageExecutor, new Void[0]);
                            } catch (RejectedExecutionException e) {
                                // A full executor clears AppUtils.imageTasks, not the fragment's
                                // list, and the unstarted task is still recorded below.
                                AppUtils.imageTasks.clear();
                            }
                            // Inserting at index 0 reverses the order: tasks A then B come out as
                            // B, A.
                            invalidTasks.add(0, task);
                        }
                    }
                } else if (!it.cachedUrl.equals("") && it.viewRef != null && it.viewRef.get() != null) {
                    ImageLoadTask t = this.task.holder.fragment.getImageLoadTask(it.viewRef.get());
                    if (t == null || !t.cachedUrl.equals(it.cachedUrl)) {
                        refresh = true;
                    } else {
                        ImageLoadTask task = new ImageLoadTask(this.task.holder.fragment, it.cachedUrl, it.viewRef.get(), it.reqWidth, it.reqHeight, it.useCache, it.rounded, it.type);
                        try {
                            task.executeOnExecutor(AppUtils.imageExecutor, new Void[0]);
                        } catch (RejectedExecutionException rejected) {
                            AppUtils.imageTasks.clear();
                        }
                        invalidTasks.add(0, task);
                    }
                }
            }
            this.task.holder.fragment.imageTasks.clear();
            if (refresh) {
                this.task.holder.notifyDataSetChanged();
            } else {
                this.task.holder.fragment.imageTasks.addAll(invalidTasks);
            }
        }
    }
}
