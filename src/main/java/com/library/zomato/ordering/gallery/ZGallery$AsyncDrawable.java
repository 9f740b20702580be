/*
 * A bitmap drawable that keeps only a weak reference to the image task that fills it, so the task
 * can be found through the drawable without being kept alive by it.
 */
package com.library.zomato.ordering.gallery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class ZGallery$AsyncDrawable extends BitmapDrawable {
   final ZGallery gallery;
   private final WeakReference bitmapWorkerTaskReference;

   public ZGallery$AsyncDrawable(ZGallery gallery, Resources resources, Bitmap bitmap, ZGallery$GetImageTask task) {
      super(resources, bitmap);
      this.gallery = gallery;
      this.bitmapWorkerTaskReference = new WeakReference(task);
   }

   public ZGallery$GetImageTask getBitmapWorkerTask() {
      // Returns null once the task has been garbage collected.
      return (ZGallery$GetImageTask)this.bitmapWorkerTaskReference.get();
   }
}
