/*
 * A bitmap drawable tied to a tag editor that holds its ImageLoadTask through a weak reference, so
 * getHolder returns null once that task has been garbage collected.
 */
package com.application.zomato.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class TagBitmapDrawable extends BitmapDrawable {

    private final WeakReference<ImageLoadTask> holderRef;

    final TagEditTextRegular tagEditText;
    public TagBitmapDrawable(TagEditTextRegular e ,Resources res, Bitmap bitmap, ImageLoadTask holder) {
        super(res, bitmap);

        tagEditText = e;
        holderRef = new WeakReference<ImageLoadTask>(holder);
    }

    public ImageLoadTask getHolder() {
        return holderRef.get();
    }
}
