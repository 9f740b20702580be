/*
 * A BitmapDrawable that also keeps a weak link to an ImageLoadTask, so code holding the drawable
 * can find that task. getTask returns null once the task has been collected.
 */
package com.application.zomato.upload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class TaskBoundDrawable extends BitmapDrawable {

    final CheckedInRestaurantPage page;
    private final WeakReference<ImageLoadTask> task;

    public TaskBoundDrawable(CheckedInRestaurantPage page, Resources res,
            Bitmap bitmap, ImageLoadTask task) {
        super(res, bitmap);
        this.page = page;
        this.task = new WeakReference<ImageLoadTask>(task);
    }

    public ImageLoadTask getTask() {
        return this.task.get();
    }
}
