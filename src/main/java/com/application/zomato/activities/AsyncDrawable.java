/*
 * A BitmapDrawable that shows a bitmap while also carrying the ImageLoadTask2 tied to it, so code
 * holding the drawable can get that task back through getTask.
 */
package com.application.zomato.activities;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {
    final ExpertStoryDetails details;
    /**
     * Held weakly so the drawable does not keep its task alive; getTask returns null once the task
     * has been garbage collected.
     */
    private final WeakReference<ImageLoadTask2> taskRef;

    public AsyncDrawable(ExpertStoryDetails details,
                         Resources res, Bitmap bitmap,
                         ImageLoadTask2 task) {
        super(res, bitmap);
        this.details = details;
        taskRef = new WeakReference<ImageLoadTask2>(task);
    }

    /**
     * Gets {@link com.application.zomato.activities.ImageLoadTask2} for this
     * AsyncDrawable.
     *
     * @return Task
     */
    public ImageLoadTask2 getTask() {
        return taskRef.get();
    }
}
