/*
 * Loads a bitmap for an ImageView off the UI thread. The task cancels itself when the owning
 * TagEditTextRegular has asyncCancelFlag set. It first asks ZUtil for a disk copy when
 * useDiskMemory is true; otherwise it downloads the URL in two passes and, with useDiskMemory,
 * writes the result back through ZUtil. Bitmaps of type "user" are then given rounded corners, and
 * onPostExecute sets the result on the ImageView if that view is still reachable.
 */
package com.library.zomato.ordering.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.library.zomato.ordering.utils.ZUtil;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Async task to get the Bitmap Image based on either view height or specified height.
 */
class TagEditTextRegular$GetImage extends AsyncTask<Object, Void, Bitmap> {
   /**
    * Owning view: its asyncCancelFlag is polled before and during the work, and its context
    * supplies the application context for the disk calls.
    */
   final TagEditTextRegular editText;
   String url = "";
   private int width;
   private int height;
   /**
    * Held weakly so a pending task does not keep the ImageView reachable; onPostExecute skips the
    * update once the view has been collected.
    */
   private WeakReference<ImageView> imageViewReference;   
   boolean useDiskMemory;
   String type;
   
   public  TagEditTextRegular$GetImage(TagEditTextRegular editText, String inUrl, ImageView img, int msuwidth, int msuheight, boolean memory, String type) {
      this.editText = editText;
      url = inUrl;    
      imageViewReference = new WeakReference<ImageView>(img);            
      width = msuwidth;
      height = msuheight;
      useDiskMemory = memory;
      this.type = type;
   }

   // automatically done on UI thread
   @Override
   protected void onPreExecute() {
      try {
         if (editText.asyncCancelFlag) {
            cancel(true);
            ZUtil.ZLog("TagEditTextRegular", "Cancel ASync");
         }
      }
      catch (Exception e) {
            e.printStackTrace();
      }
   }

   @Override
   protected Bitmap doInBackground(Object... params) {
      Bitmap bitmap = null;        
      try {
         // Checked again on the worker thread because the flag can be set after onPreExecute has
         // run.
         if (editText.asyncCancelFlag) {
            cancel(true);
            ZUtil.ZLog("TagEditTextRegular", "Cancel ASync");
         }
            
         if (isCancelled()) {
            return null;
         }         
         
         if(useDiskMemory) {
            bitmap = ZUtil.getBitmapFromDisk(url, editText.context.getApplicationContext());
         }
         if(bitmap != null) {
            ZUtil.ZLog("TagEditTextRegular","Bitmap read from disk");
         }
      }
      catch (Exception e) {
         // A failure in the disk step returns the bitmap as it stands (null when the lookup itself
         // threw) and skips the download.
         return bitmap;
      }

      // Download only when the bitmap was not found on disk
      if (bitmap == null) {
         try {
            ZUtil.ZLog("TagEditTextRegular","Bitmap downloaded");            
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds pass: with inJustDecodeBounds set, decodeStream only fills outWidth and
            // outHeight, which calculateInSampleSize weighs against width and height.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;         
            InputStream boundsStream = (InputStream)new URL(url).getContent();
            try {
               BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
               boundsStream.close();
            }
            // Decoding pass: an inSampleSize of 4 keeps every fourth pixel each way, so a
            // 2000x1600 image decodes to 500x400; RGB_565 stores two bytes per pixel with no
            // alpha.
            options.inSampleSize = ZUtil.calculateInSampleSize(options, width, height);         
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // A second connection is opened because the bounds pass has already read and closed
            // the first stream.
            InputStream imageStream = (InputStream)new URL(url).getContent();
            try {
               bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            } finally {
               imageStream.close();
            }
            
            if(useDiskMemory) {
               ZUtil.writeBitmapToDisk(url, bitmap, editText.context.getApplicationContext(), Bitmap.CompressFormat.PNG);
            }   
         }
         catch (MalformedURLException e) {
            e.printStackTrace();
         }                
         catch(Exception e) {
            e.printStackTrace();
         }
         catch (java.lang.Error e) {
            //Ignore this error....
         }
      }
         
      try {
         // Only the "user" type goes through ZUtil.getRoundedCornerBitmap, with width as its
         // second argument; if that call throws, the unrounded bitmap is returned.
         if(bitmap!=null && type.equals("user")) {
            int mWidth = width;
            bitmap = ZUtil.getRoundedCornerBitmap(bitmap, mWidth);
         }
      }
      catch (Exception e) {
         
      }
      return bitmap;
   }

   // automatically done on UI thread
   protected void onPostExecute(Bitmap bitmap) {
      if (isCancelled()) {
         bitmap = null;
      }
      if (imageViewReference != null  && bitmap != null) {
         ImageView imageView = imageViewReference.get();
         if (imageView != null)
            imageView.setImageBitmap(bitmap);
      }
   }
}
