/*
 * Loads a collection tile image for CarCollectionsFragment off the main thread, preferring
 * AppUtils' cached copy, and decodes downloads at reduced size in RGB_565. On the main thread,
 * applyBitmap stores the result in one of the app's two in-memory caches, chosen by cardType. It
 * then sets the image only if the view's tag still equals this task's url, which lets recycled
 * list views drop results meant for an earlier row.
 */
package com.application.zomato.bosch.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.application.zomato.app.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

class CollectionImageLoadTask
  extends AsyncTask
{
  /**
   * "collection_card" sends the bitmap to app.bitmapCache and "pyd_collection_card" sends it to
   * app.imageCache; any other value leaves it out of memory caches.
   */
  String cardType = "";
  final CarCollectionsFragment fragment;
  private WeakReference<ImageView> imageRef;
  private int width;
  private int height;
  boolean useCache;
  /**
   * Another task can blank this field (see applyBitmap), after which this task's tag check can no
   * longer match a view.
   */
  String url = "";
  
  public CollectionImageLoadTask(CarCollectionsFragment fragment, String url, ImageView imageView, int width, int height, boolean useCache, String cardType)
  {
    this.fragment = fragment;
    this.url = url;
    this.imageRef = new WeakReference<>(imageView);
    this.width = width;
    this.height = height;
    this.useCache = true;
    this.cardType = cardType;
  }
  
  protected void applyBitmap(Bitmap bitmap)
  {
    // If the fragment is detached, nothing is cached or shown.
    if (this.fragment.isAdded())
    {
      if (isCancelled()) {
        bitmap = null;
      }
      if (bitmap != null) {
        if (this.cardType.equals("collection_card")) {
          this.fragment.app.bitmapCache.put(this.url, bitmap);
        } else if (this.cardType.equals("pyd_collection_card")) {
          this.fragment.app.imageCache.put(this.url, bitmap);
        }
      }
      if ((this.imageRef != null) && (bitmap != null))
      {
        ImageView imageView = this.imageRef.get();
        // only show the bitmap if the view still belongs to this url
        if ((imageView != null) && (imageView.getTag() != null) && (imageView.getTag().equals(this.url)))
        {
          imageView.setImageBitmap(bitmap);
          imageView.setBackgroundResource(0);
        }
        else if (imageView != null)
        {
          // The view has been rebound to another url, so this bitmap is dropped and the url of the
          // task that fragment.getImageTask reports for the view is blanked.
          CollectionImageLoadTask task = this.fragment.getImageTask(imageView);
          if (task != null) {
            task.url = "";
          }
        }
      }
    }
  }
  
  @Override
  protected Object doInBackground(Object[] params)
  {
    return loadBitmap();
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    applyBitmap((Bitmap)result);
  }
  
  protected Bitmap loadBitmap(Void... params)
  {
    InputStream stream = null;
    Bitmap bitmap = null;
    try
    {
      if (this.useCache) {
        // Called on the worker thread; a null activity here throws, and the outer catch turns that
        // into a null result.
        bitmap = AppUtils.loadCachedBitmap(this.url, this.fragment.getActivity().getApplicationContext());
      }
      if (bitmap != null) {
        // A cache hit returns before the inner try, so no stream is opened.
        return bitmap;
      }
      try
      {
        // first pass reads only the bounds to pick a sample size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // RGB_565 takes 2 bytes per pixel instead of the 4 bytes of ARGB_8888: a 400×300 decode
        // uses 240,000 bytes rather than 480,000.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        stream = new URL(this.url).openStream();
        BitmapFactory.decodeStream(stream, null, options);
        stream.close();
        // The bounds pass consumed the first stream, so a new one is opened for the full decode;
        // the finally block closes it.
        stream = new URL(this.url).openStream();
        options.inSampleSize = AppUtils.calculateInSampleSize(options, this.width, this.height);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = BitmapFactory.decodeStream(stream, null, options);
        if (this.useCache) {
          AppUtils.cacheBitmap(this.url, bitmap, this.fragment.getActivity().getApplicationContext(), Bitmap.CompressFormat.JPEG);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      catch (OutOfMemoryError error)
      {
        // free the image caches
        this.fragment.app.imageCache.clear();
        this.fragment.app.bitmapCache.clear();
        if (this.fragment.app.imageCache != null) {
          this.fragment.app.imageCache.clear();
        }
        error.printStackTrace();
      }
      finally
      {
        if (stream != null) {
          try
          {
            stream.close();
          }
          catch (IOException ignored) {}
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return bitmap;
  }
}
