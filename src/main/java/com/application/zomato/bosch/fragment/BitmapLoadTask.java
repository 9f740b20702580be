/*
 * Loads one remote image for CarCollectionsFragment on a worker thread and sets it on an ImageView
 * on the main thread. loadBitmap first tries AppUtils' cached copy when useCache is set; otherwise
 * it downloads and decodes a downscaled bitmap and may cache that. Any result is then stored in
 * the shared app.imageCache, and showBitmap sets it only if the task was not cancelled and the
 * view still exists.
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
import java.net.MalformedURLException;
import java.net.URL;

class BitmapLoadTask
  extends AsyncTask
{
  CarCollectionsFragment fragment;
  /**
   * Held weakly so a pending task does not keep a discarded view alive; it can read back null in
   * showBitmap.
   */
  private WeakReference<ImageView> imageRef;
  private int width;
  private int height;
  String url;
  boolean useCache;
  
  public BitmapLoadTask(CarCollectionsFragment fragment, String url, ImageView imageView, int width, int height, boolean useCache)
  {
    this.fragment = fragment;
    this.url = url;
    this.imageRef = new WeakReference<>(imageView);
    this.width = width;
    this.height = height;
    this.useCache = useCache;
  }
  
  @Override
  protected Object doInBackground(Object[] params)
  {
    return loadBitmap(params);
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    showBitmap((Bitmap)result);
  }
  
  protected Bitmap loadBitmap(Object... params)
  {
    Bitmap bitmap = null;
    // While the fragment is paused there is no cache lookup and no download, and null is returned
    // so nothing is shown.
    if (!this.fragment.isPaused)
    {
      if (this.useCache) {
        bitmap = AppUtils.loadCachedBitmap(this.url, this.fragment.getActivity());
      }
      if (bitmap == null) {
        try
        {
          // first pass reads only the bounds to pick a sample size
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inJustDecodeBounds = true;
          // The bounds pass consumes the stream, so the URL is fetched a second time for the real
          // decode.
          InputStream stream = (InputStream)new URL(this.url).getContent();
          BitmapFactory.decodeStream(stream, null, options);
          stream.close();
          // A sample size of n shrinks each side by n: a 1600×1200 source with sample 4 decodes to
          // 400×300.
          options.inSampleSize = AppUtils.calculateInSampleSize(options, this.width, this.height);
          options.inJustDecodeBounds = false;
          stream = (InputStream)new URL(this.url).getContent();
          bitmap = BitmapFactory.decodeStream(stream, null, options);
          stream.close();
          if (this.useCache) {
            AppUtils.cacheBitmap(this.url, bitmap, this.fragment.getActivity(), Bitmap.CompressFormat.JPEG);
          }
        }
        catch (MalformedURLException e)
        {
          e.printStackTrace();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (bitmap != null) {
        // Locks the shared map because this runs on a worker thread.
        synchronized (this.fragment.app.imageCache)
        {
          this.fragment.app.imageCache.put(this.url, bitmap);
        }
      }
    }
    return bitmap;
  }
  
  protected void showBitmap(Bitmap bitmap)
  {
    if (isCancelled()) {
      bitmap = null;
    }
    if ((this.imageRef != null) && (bitmap != null))
    {
      ImageView imageView = this.imageRef.get();
      if (imageView != null) {
        imageView.setImageBitmap(bitmap);
      }
    }
  }
}
