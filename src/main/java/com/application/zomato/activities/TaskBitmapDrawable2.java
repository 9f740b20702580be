package com.application.zomato.activities;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Drawable holding a loaded bitmap together with the load task bound to its
 * image view.
 */
class TaskBitmapDrawable2 extends BitmapDrawable {
    /**
     * The task is kept so the image view can be matched back to the load that produced its bitmap.
     */
    private final ImageLoadTask4 task;

    final ShowPhotos photos;

    public TaskBitmapDrawable2(ShowPhotos photos, Resources res, Bitmap bitmap,
            ImageLoadTask4 loadTask) {
        super(res, bitmap);
        this.photos = photos;
        task = loadTask;
    }

    public ImageLoadTask4 getTask() {
        return task;
    }
}
