/*
 * A BitmapDrawable that also carries the ImageDownloadTask given at construction and returns it
 * from getLoader, so code holding the drawable can reach that task.
 */
package com.application.zomato.bosch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class TaggedBitmapDrawable extends BitmapDrawable {
    final BoschMainActivity activity;
    private final ImageDownloadTask loader;

    public TaggedBitmapDrawable(BoschMainActivity activity, Resources res, Bitmap bitmap, ImageDownloadTask loader) {
        super(res, bitmap);
        this.activity = activity;
        this.loader = loader;
    }

    public ImageDownloadTask getLoader() {
        return loader;
    }
}
