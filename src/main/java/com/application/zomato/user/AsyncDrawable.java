/*
 * Shows a bitmap while keeping a link to the image task tied to it, so code that holds the
 * drawable can find that task.
 */
package com.application.zomato.user;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {
    final ShowNotification notification;
    /**
     * The reference is weak, so the drawable does not keep a finished task alive; getTask returns
     * null once the task has been collected.
     */
    private final WeakReference<ImageLoadTask> taskRef;

    public AsyncDrawable(ShowNotification showNotification, Resources res, Bitmap bitmap, ImageLoadTask imgTask) {
        super(res, bitmap);
        this.notification = showNotification;
        this.taskRef = new WeakReference<>(imgTask);
    }

    public ImageLoadTask getTask() {
        return this.taskRef.get();
    }
}
