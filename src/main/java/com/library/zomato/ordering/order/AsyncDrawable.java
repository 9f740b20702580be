/*
 * A bitmap drawable that also holds a weak reference to the GetImage task filling its ImageView,
 * so a later bind of that view can find the task and cancel it when the URL differs.
 */
package com.library.zomato.ordering.order;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {
    private final WeakReference<GetImage> bitmapWorkerTaskReference;
    final FavoriteOrdersFragment fragment;

    public AsyncDrawable(FavoriteOrdersFragment fragment, Resources res, Bitmap bitmap, GetImage bitmapWorkerTask) {
        super(res, bitmap);
        this.fragment = fragment;
        bitmapWorkerTaskReference = new WeakReference<>(bitmapWorkerTask);
    }

    public GetImage getBitmapWorkerTask() {
        return bitmapWorkerTaskReference.get();
    }
}
