/*
 * Draws a given bitmap, possibly null, while remembering which ImageLoadTask was started for the
 * view it sits on. The task is held only weakly, so getOwner can return null once nothing else
 * holds it.
 */
package com.application.zomato.review.individual;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Shows a cached bitmap (or nothing) while keeping a weak link to the task loading the image into
 * the view, so a later load can tell whether the view still waits for that task.
 */
class WeakOwnerDrawable extends BitmapDrawable {
    /**
     * Weak so this drawable, kept by the view, does not keep a finished or dropped task alive.
     */
    private final WeakReference<ImageLoadTask> owner;

    WeakOwnerDrawable(Resources resources, Bitmap bitmap, ImageLoadTask task) {
        super(resources, bitmap);
        owner = new WeakReference<ImageLoadTask>(task);
    }

    ImageLoadTask getOwner() {
        return owner.get();
    }
}
