/*
 * A BitmapDrawable that also carries a GetImage task. Code that holds an ImageView's drawable can
 * use it to find the task tied to that image.
 */
package com.library.zomato.ordering.imagedownloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class AsyncDrawable extends BitmapDrawable {
    private final GetImage bitmapWorkerTaskReference;

    public AsyncDrawable(Resources res, Bitmap bitmap, GetImage bitmapWorkerTask) {
        super(res, bitmap);
        bitmapWorkerTaskReference = bitmapWorkerTask;
    }

    public GetImage getBitmapWorkerTask() {
        return bitmapWorkerTaskReference;
    }
}
