/*
 * Downloads a full-screen gallery photo for a ZPhotoImageView, taking params in the order url,
 * view, width, height. It decodes in two passes like GetImageTask, but in RGB_565. It then scales
 * the result to exactly width by height when ZUtil.shouldScaleDownBitmap says so, and writes it to
 * disk as JPEG. Once the gallery's cancelled flag is set, nothing is read or fetched. On success,
 * the view gets the bitmap, its zoom is reset to 1, and the progress container in its parent is
 * hidden.
 */
package com.library.zomato.ordering.gallery;

import android.view.View;
import com.application.zomato.gallery.ZPhotoImageView;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.AsyncTask;
import android.widget.FrameLayout;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

public class ZGallery$getImage extends AsyncTask<Object, Void, Bitmap> {
   final ZGallery gallery;
   int height;
   ZPhotoImageView imageView;
   int width;

   public ZGallery$getImage(ZGallery gallery) {
      this.gallery = gallery;
   }

   @Override
   protected Bitmap doInBackground(Object... params) {
      Bitmap bitmap = null;
      // When cancelled is set, imageView stays unset and null is returned, so onPostExecute does
      // nothing.
      if(!this.gallery.cancelled) {
         String url = (String)params[0];
         this.imageView = (ZPhotoImageView)params[1];
         this.width = ((Integer)params[2]).intValue();
         this.height = ((Integer)params[3]).intValue();

         try {
            Options options = new Options();
            // RGB_565 stores two bytes per pixel, half of ARGB_8888; it is set again before the
            // second decode.
            options.inPreferredConfig = Config.RGB_565;
            options.inJustDecodeBounds = true;
            InputStream boundsStream = (InputStream)(new URL(url)).getContent();
            try {
               BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
               boundsStream.close();
            }
            options.inSampleSize = ZUtil.calculateInSampleSize(options, this.width, this.height);
            options.inPreferredConfig = Config.RGB_565;
            options.inJustDecodeBounds = false;
            ZUtil.ZLog("ZPHOTO", "image from net....." + this.width + "           " + this.height);
            InputStream imageStream = (InputStream)(new URL(url)).getContent();
            try {
               bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            } finally {
               imageStream.close();
            }
            if(ZUtil.shouldScaleDownBitmap(this.gallery, bitmap)) {
               // This scaling ignores the source aspect ratio and applies no filtering.
               bitmap = Bitmap.createScaledBitmap(bitmap, this.width, this.height, false);
            }

            ZUtil.writeBitmapToDisk(url, bitmap, this.gallery.getApplicationContext(), CompressFormat.JPEG);
            return bitmap;
         } catch (FileNotFoundException e) {
            ZUtil.ZLog("ZPHOTO", "404 error");
            return null;
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ZUtil.clearCache(this.gallery);
            return null;
         }
      }

      return bitmap;
   }

   @Override
   protected void onPostExecute(Bitmap bitmap) {
      if(bitmap != null) {
         this.imageView.setImageBitmap(bitmap);
         this.imageView.setZoom(1.0F);
         ((FrameLayout)this.imageView.getParent()).findViewById(R.id.zphoto_progress_container).setVisibility(View.GONE);
      }

   }
}
