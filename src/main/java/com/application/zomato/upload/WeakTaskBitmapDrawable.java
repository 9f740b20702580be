/*
 * Bitmap drawable that also keeps a weak reference to the ImageLoadTask2 loading into it, so
 * getTask returns null once that task has been collected. The details screen is stored alongside
 * it.
 */
package com.application.zomato.upload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class WeakTaskBitmapDrawable extends BitmapDrawable {
    final CheckinDetails details;
    private final WeakReference<ImageLoadTask2> taskRef;

    public WeakTaskBitmapDrawable(CheckinDetails checkinDetails, Resources res, Bitmap bitmap, ImageLoadTask2 task) {
        super(res, bitmap);
        details = checkinDetails;
        taskRef = new WeakReference(task);
    }

    public ImageLoadTask2 getTask() {
        return taskRef.get();
    }
}
