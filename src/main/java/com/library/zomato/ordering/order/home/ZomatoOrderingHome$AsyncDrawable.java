/*
 * A bitmap drawable that keeps a weak reference to the image-loading task producing its bitmap, so
 * the task can be looked up from the drawable without keeping it alive.
 */
package com.library.zomato.ordering.order.home;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class ZomatoOrderingHome$AsyncDrawable extends BitmapDrawable
{
  final ZomatoOrderingHome home;
  private final WeakReference<ZomatoOrderingHome$GetImage> bitmapWorkerTaskReference;

  public ZomatoOrderingHome$AsyncDrawable(ZomatoOrderingHome home, Resources res, Bitmap bitmap, ZomatoOrderingHome$GetImage bitmapWorkerTask)
  {
    super(res, bitmap);
    this.home = home;
    this.bitmapWorkerTaskReference = new WeakReference(bitmapWorkerTask);
  }

  /**
   * Returns null once the task has been garbage collected.
   */
  public ZomatoOrderingHome$GetImage getBitmapWorkerTask() {
    return this.bitmapWorkerTaskReference.get();
  }
}
