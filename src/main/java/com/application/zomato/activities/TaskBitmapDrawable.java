/*
 * A bitmap drawable that keeps a weak reference to the image load task filling it, so the drawable
 * does not keep the task alive.
 */
package com.application.zomato.activities;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class TaskBitmapDrawable extends BitmapDrawable {
    final ExpertStoryActivity activity;
    private final WeakReference<ImageLoadTask> task;

    public TaskBitmapDrawable(ExpertStoryActivity activity, Resources res, Bitmap bitmap, ImageLoadTask task){
        super(res, bitmap);
        this.activity = activity;
        this.task = new WeakReference<ImageLoadTask>(task);
    }

    /**
     * Returns null once the task has been collected.
     */
    public ImageLoadTask getTask(){
        return task.get();
    }
}
