/*
 * Bitmap drawable that keeps a weak reference to the image task producing its bitmap, so the task
 * can be found from the drawable without the drawable keeping it alive.
 */
package com.application.zomato.user;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncImageDrawable extends BitmapDrawable {

    private final WeakReference<ImageLoadTask3> imageTask;
    final UserPageFragment fragment;
    public AsyncImageDrawable(UserPageFragment fragment, Resources res, Bitmap bitmap, ImageLoadTask3 imageTask) {
        super(res, bitmap);
        this.fragment = fragment;
        this.imageTask = new WeakReference<ImageLoadTask3>(imageTask);
    }

    public ImageLoadTask3 getImageTask() {
        return imageTask.get();
    }
}
