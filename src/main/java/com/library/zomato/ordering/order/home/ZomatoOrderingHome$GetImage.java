/*
 * Loads an image for an ImageView in the background, first from disk by a key of URL plus type.
 * Otherwise it downloads the image twice, once to read its bounds and once to decode a downsampled
 * RGB_565 bitmap, which is then written to disk. User images get rounded corners, the result goes
 * into the shared in-memory LRU cache, and the view receives it unless the task was cancelled or
 * the view has been collected.
 */
package com.library.zomato.ordering.order.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.library.zomato.ordering.utils.LruCache;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

class ZomatoOrderingHome$GetImage extends AsyncTask<Object, Void, Bitmap>
{
  final ZomatoOrderingHome home;
  private int height;
  private int width;
  String type;
  boolean useDiskCache;
  String url = "";
  private WeakReference<ImageView> imageViewReference;

  public ZomatoOrderingHome$GetImage(ZomatoOrderingHome home, String url, ImageView imageView, int width, int height, boolean useDiskCache, String type)
  {
    this.home = home;
    this.url = url;
    this.imageViewReference = new WeakReference(imageView);
    this.width = width;
    this.height = height;
    // The disk cache is always used, whatever the argument says.
    this.useDiskCache = true;
    this.type = type;
  }

  @Override
  protected Bitmap doInBackground(Object[] arg) {
    Bitmap bitmap = null;
    try {
      // Adding the type keeps one URL under different treatments, such as rounded user images,
      // apart in both caches.
      String cacheKey = this.url + this.type;
      Bitmap temp = null;
      if (this.useDiskCache) {
        temp = ZUtil.getBitmapFromDisk(cacheKey, this.home.getApplicationContext());
      }
      if (temp != null) {
        bitmap = temp;
      } else {
        try {
          BitmapFactory.Options options = new BitmapFactory.Options();
          // This pass only reads the image size into the options without allocating pixels.
          options.inJustDecodeBounds = true;
          options.inPreferredConfig = Bitmap.Config.RGB_565;
          InputStream boundsStream = (InputStream)new URL(this.url).getContent();
          try {
            BitmapFactory.decodeStream(boundsStream, null, options);
          } finally {
            boundsStream.close();
          }
          // The sample size is worked out from those bounds and the requested width and height,
          // and shrinks the bitmap during the real decode.
          options.inSampleSize = ZUtil.calculateInSampleSize(options, this.width, this.height);
          options.inJustDecodeBounds = false;
          options.inPreferredConfig = Bitmap.Config.RGB_565;
          // A second stream is opened because the bounds pass consumed and closed the first.
          InputStream imageStream = (InputStream)new URL(this.url).getContent();
          try {
            temp = BitmapFactory.decodeStream(imageStream, null, options);
          } finally {
            imageStream.close();
          }
          // Only freshly downloaded bitmaps reach this write; disk hits are not written back.
          if (this.useDiskCache) {
            ZUtil.writeBitmapToDisk(cacheKey, temp, this.home.getApplicationContext(), Bitmap.CompressFormat.JPEG);
          }
          bitmap = temp;
        }
        catch (MalformedURLException e2)
        {
          bitmap = temp;
          e2.printStackTrace();
        }
        catch (Exception e) {
          bitmap = temp;
          e.printStackTrace();
        } catch (Error error) {
          // Errors such as running out of memory are swallowed, leaving bitmap as whatever temp
          // held, possibly null.
          bitmap = temp;
        }
      }
      if (bitmap != null) {
        try {
          // Both user image types are rounded using the requested width; other types are cached as
          // decoded.
          if (this.type.equals("user_actionBar")) {
            bitmap = ZUtil.getRoundedCornerBitmap(temp, this.width);
          } else if (this.type.equals("user")) {
            bitmap = ZUtil.getRoundedCornerBitmap(temp, this.width);
          }

          // The cache is shared through the SDK, so puts are locked against other tasks using it
          // at the same time.
          synchronized (this.home.orderSDK.cache)
          {
            ((LruCache)this.home.orderSDK.cache).put(cacheKey, bitmap);
          }
        }
        catch (Exception e)
        {
        }
      }
    }
    catch (Exception e)
    {
    }
    // Returns null when nothing loaded; a failure while rounding or caching still returns the
    // decoded bitmap.
    return bitmap;
  }

  @Override
  protected void onPostExecute(Bitmap result) {
    // A cancelled task's result is dropped here, although it has already been put in the memory
    // cache.
    if (isCancelled()) {
      result = null;
    }
    if ((this.imageViewReference != null) && (result != null)) {
      // The view may have been collected while the task ran, so the reference is checked again.
      ImageView imageView = this.imageViewReference.get();
      if (imageView != null)
        imageView.setImageBitmap(result);
    }
  }
}
