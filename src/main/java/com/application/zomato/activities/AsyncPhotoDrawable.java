/*
 * A BitmapDrawable that also remembers the PhotoLoadTask that produced it and the ShowPhotos
 * screen it belongs to. getTask lets callers read the task back from a view's drawable.
 */
package com.application.zomato.activities;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Drawable holding a loaded bitmap together with the load task bound to its
 * image view.
 */
class AsyncPhotoDrawable extends BitmapDrawable {
    /**
     * The task is kept so the image view can be matched back to the load that produced its bitmap.
     */
    private final PhotoLoadTask task;

    final ShowPhotos photos;

    public AsyncPhotoDrawable(ShowPhotos photos, Resources res, Bitmap bitmap,
            PhotoLoadTask loadTask) {
        super(res, bitmap);
        this.photos = photos;
        task = loadTask;
    }

    public PhotoLoadTask getTask() {
        return task;
    }
}
