/*
 * Loads a bitmap for one URL off the main thread. When useDiskCache is set, it tries the disk copy
 * first; otherwise it requests the URL twice, once to read only the image bounds and once to
 * decode a subsampled image close to the requested width and height. A downloaded bitmap is
 * written back to disk when caching is on, rounded for type "user", and put into the shared
 * OrderSDK memory cache under its URL. On the main thread, the result goes into the ImageView,
 * which is held only weakly, and the progress bar is hidden.
 */
package com.library.zomato.ordering.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

class ZGallery$GetImageTask extends AsyncTask<Void, Void, Bitmap> {
   private int height;
   private WeakReference imageViewReference;
   final Context context;
   ProgressBar pb;
   String type;
   String url = "";
   boolean useDiskCache;
   private int width;

   public ZGallery$GetImageTask(Context gallery, String url, ImageView imageView, int width, int height, ProgressBar progressBar, boolean useDiskCache, String type) {
      this.context = gallery;
      this.url = url;
      this.imageViewReference = new WeakReference(imageView);
      this.width = width;
      this.height = height;
      this.useDiskCache = useDiskCache;
      this.pb = progressBar;
      this.type = type;
   }

   @Override
   protected Bitmap doInBackground(Void... params) {
      Bitmap bitmap = null;
      if(this.useDiskCache) {
         bitmap = ZUtil.getBitmapFromDisk(this.url, this.context.getApplicationContext());
      }

      if(bitmap == null) {
         try {
            Options options = new Options();
            // The first pass reads only the dimensions, so inSampleSize can be chosen before any
            // pixels are decoded; since a consumed stream cannot be reread, the URL is opened a
            // second time.
            options.inJustDecodeBounds = true;
            ZUtil.ZLog("GetImageTask", this.url);
            InputStream boundsStream = (InputStream)(new URL(this.url)).getContent();
            try {
               BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
               boundsStream.close();
            }
            options.inSampleSize = ZUtil.calculateInSampleSize(options, this.width, this.height);
            options.inJustDecodeBounds = false;
            InputStream imageStream = (InputStream)(new URL(this.url)).getContent();
            try {
               bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            } finally {
               imageStream.close();
            }
            if(this.useDiskCache) {
               ZUtil.writeBitmapToDisk(this.url, bitmap, this.context.getApplicationContext(), CompressFormat.JPEG);
            }
         } catch (Exception e) {
            e.printStackTrace();
         } catch (Error e) {
            OrderSDK.getInstance().cache.clear();
         }
      }

      if(bitmap != null) {
         // The type match ignores case; the requested width is passed to the rounding helper.
         if(this.type.equalsIgnoreCase("user")) {
            bitmap = ZUtil.getRoundedCornerBitmap(bitmap, this.width);
         }

         // The put is done under the cache's own monitor, because several of these tasks can
         // finish at the same time.
         synchronized(OrderSDK.getInstance().cache) {
            OrderSDK.getInstance().cache.put(this.url, bitmap);
         }
      }

      return bitmap;
   }

   @Override
   protected void onPostExecute(Bitmap bitmap) {
      // A cancelled task has still filled the caches in the background but never touches the view.
      if(this.isCancelled()) {
         bitmap = null;
      }

      if(this.imageViewReference != null && bitmap != null) {
         ImageView imageView = (ImageView)this.imageViewReference.get();
         // If the view has already been collected, nothing is shown.
         if(imageView != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            if(this.pb != null) {
               this.pb.setVisibility(View.GONE);
               return;
            }
         }
      }

   }
}
