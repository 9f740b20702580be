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

/**
 * Loads a bitmap from the local cache or the network in the background, stores it in the pyd cache
 * and shows it if the target view is still alive.
 */
class BitmapLoadTask
  extends AsyncTask
{
  CarCollectionsFragment fragment;
  private WeakReference<ImageView> imageRef;
  private int width;
  private int height;
  String url;
  boolean useCache;
  
  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return loadBitmap(paramArrayOfObject);
  }
  
  @Override
  protected void onPostExecute(Object paramObject)
  {
    showBitmap((Bitmap)paramObject);
  }
  
  protected Bitmap loadBitmap(Object... paramVarArgs)
  {
    Bitmap localBitmap = null;
    // While the fragment is paused nothing is loaded and null is returned, so no image is shown.
    if (!this.fragment.isPaused)
    {
      if (this.useCache) {
        localBitmap = AppUtils.loadCachedBitmap(this.url, this.fragment.getActivity());
      }
      if (localBitmap == null) {
        try
        {
          // first pass reads only the bounds to pick a sample size
          BitmapFactory.Options localOptions = new BitmapFactory.Options();
          localOptions.inJustDecodeBounds = true;
          // The url is fetched twice: the bounds-only stream is consumed by the first decode and
          // cannot be reread.
          InputStream localInputStream = (InputStream)new URL(this.url).getContent();
          BitmapFactory.decodeStream(localInputStream, null, localOptions);
          localInputStream.close();
          // Sample size is chosen from the decoded bounds so the full decode is scaled toward
          // width by height.
          localOptions.inSampleSize = AppUtils.calculateInSampleSize(localOptions, this.width, this.height);
          localOptions.inJustDecodeBounds = false;
          localInputStream = (InputStream)new URL(this.url).getContent();
          localBitmap = BitmapFactory.decodeStream(localInputStream, null, localOptions);
          localInputStream.close();
          if (this.useCache) {
            AppUtils.cacheBitmap(this.url, localBitmap, this.fragment.getActivity(), Bitmap.CompressFormat.JPEG);
          }
        }
        catch (MalformedURLException localMalformedURLException)
        {
          localMalformedURLException.printStackTrace();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
      }
      if (localBitmap != null) {
        // Locked on the cache because several tasks may write to it from background threads.
        synchronized (this.fragment.app.imageCache)
        {
          this.fragment.app.imageCache.put(this.url, localBitmap);
        }
      }
    }
    return localBitmap;
  }
  
  protected void showBitmap(Bitmap paramBitmap)
  {
    // A cancelled task never paints its bitmap.
    if (isCancelled()) {
      paramBitmap = null;
    }
    if ((this.imageRef != null) && (paramBitmap != null))
    {
      ImageView localImageView = this.imageRef.get();
      if (localImageView != null) {
        localImageView.setImageBitmap(paramBitmap);
      }
    }
  }
}
