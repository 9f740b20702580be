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

/**
 * Loads a collection image off the main thread and paints it only while the ImageView still
 * carries this task's url as its tag.
 */
class CollectionImageLoadTask
  extends AsyncTask
{
  String cardType = "";
  final CarCollectionsFragment fragment;
  private WeakReference<ImageView> imageRef;
  private int width;
  private int height;
  boolean useCache;
  String url = "";
  
  public CollectionImageLoadTask(CarCollectionsFragment paramCarCollectionsFragment, String paramString1, ImageView paramImageView, int paramInt1, int paramInt2, boolean paramBoolean, String paramString2)
  {
    this.fragment = paramCarCollectionsFragment;
    this.url = paramString1;
    this.imageRef = new WeakReference<>(paramImageView);
    this.width = paramInt1;
    this.height = paramInt2;
    this.useCache = true;
    this.cardType = paramString2;
  }
  
  protected void applyBitmap(Bitmap paramBitmap)
  {
    // Nothing is cached or shown once the fragment is detached.
    if (this.fragment.isAdded())
    {
      if (isCancelled()) {
        paramBitmap = null;
      }
      if (paramBitmap != null) {
        // The card type selects which cache receives the bitmap; other types are shown but not
        // cached.
        if (this.cardType.equals("collection_card")) {
          this.fragment.app.bitmapCache.put(this.url, paramBitmap);
        } else if (this.cardType.equals("pyd_collection_card")) {
          this.fragment.app.imageCache.put(this.url, paramBitmap);
        }
      }
      if ((this.imageRef != null) && (paramBitmap != null))
      {
        ImageView localImageView = this.imageRef.get();
        // only show the bitmap if the view still belongs to this url
        if ((localImageView != null) && (localImageView.getTag() != null) && (localImageView.getTag().equals(this.url)))
        {
          localImageView.setImageBitmap(paramBitmap);
          // Removes the placeholder background once the real image is in place.
          localImageView.setBackgroundResource(0);
        }
        else if (localImageView != null)
        {
          CollectionImageLoadTask localTask = this.fragment.getImageTask(localImageView);
          if (localTask != null) {
            // The view was rebound to another url; clearing the current task's url keeps it from
            // matching the view's tag later.
            localTask.url = "";
          }
        }
      }
    }
  }
  
  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return loadBitmap();
  }
  
  @Override
  protected void onPostExecute(Object paramObject)
  {
    applyBitmap((Bitmap)paramObject);
  }
  
  protected Bitmap loadBitmap(Void... paramVarArgs)
  {
    InputStream localInputStream = null;
    Bitmap localBitmap = null;
    try
    {
      if (this.useCache) {
        localBitmap = AppUtils.loadCachedBitmap(this.url, this.fragment.getActivity().getApplicationContext());
      }
      if (localBitmap != null) {
        return localBitmap;
      }
      try
      {
        // first pass reads only the bounds to pick a sample size
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        localOptions.inJustDecodeBounds = true;
        // RGB_565 halves memory per pixel compared with ARGB_8888, at the cost of alpha.
        localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        localInputStream = new URL(this.url).openStream();
        BitmapFactory.decodeStream(localInputStream, null, localOptions);
        localInputStream.close();
        // A second stream is opened because the first was consumed by the bounds-only decode.
        localInputStream = new URL(this.url).openStream();
        localOptions.inSampleSize = AppUtils.calculateInSampleSize(localOptions, this.width, this.height);
        localOptions.inJustDecodeBounds = false;
        localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        localBitmap = BitmapFactory.decodeStream(localInputStream, null, localOptions);
        if (this.useCache) {
          AppUtils.cacheBitmap(this.url, localBitmap, this.fragment.getActivity().getApplicationContext(), Bitmap.CompressFormat.JPEG);
        }
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
      catch (OutOfMemoryError localOutOfMemoryError)
      {
        // free the image caches
        this.fragment.app.imageCache.clear();
        // On out-of-memory all image caches are emptied to free space, and null is returned for
        // this image.
        this.fragment.app.bitmapCache.clear();
        if (this.fragment.app.imageCache != null) {
          this.fragment.app.imageCache.clear();
        }
        localOutOfMemoryError.printStackTrace();
      }
      finally
      {
        if (localInputStream != null) {
          try
          {
            localInputStream.close();
          }
          catch (IOException localIOException) {}
        }
      }
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
    }
    return localBitmap;
  }
}
