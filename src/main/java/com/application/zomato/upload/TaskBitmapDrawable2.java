/*
 * Wraps a bitmap as a drawable that also weakly references an ImageLoadTask4. The task can then be
 * reached from the drawable without the drawable keeping it alive.
 */
package com.application.zomato.upload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class TaskBitmapDrawable2 extends BitmapDrawable {
    final CheckInActivity activity;
    private final WeakReference<ImageLoadTask4> pageRef;

    /**
     * Returns null once the task has been garbage collected.
     */
    public ImageLoadTask4 getPage() {
        return pageRef.get();
    }

    public TaskBitmapDrawable2(CheckInActivity activity, Resources res,
            Bitmap bitmap, ImageLoadTask4 page) {
        super(res, bitmap);
        this.activity = activity;
        pageRef = new WeakReference<ImageLoadTask4>(page);
    }
}
