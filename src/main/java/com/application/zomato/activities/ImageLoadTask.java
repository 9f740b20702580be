/*
 * Loads an image from a URL on a background thread and sets it on an ImageView when done.
 * loadBitmap checks the disk cache first; otherwise it reads the image twice from the network,
 * once for its size and once downsampled, and writes the result to disk. It then rounds the bitmap
 * according to kind and stores it in the app's in-memory image cache. showBitmap runs on the main
 * thread and applies the result only if the task was not cancelled and the view still exists.
 */
package com.application.zomato.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.LruWeakCache;
import com.zomato.ui.android.common.UiUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

class ImageLoadTask extends AsyncTask{

    /**
     * Held weakly so a pending load does not keep the view, and the screen it belongs to, from
     * being collected.
     */
    private WeakReference<ImageView> imageViewRef;
    String kind;
    String url = "";
    private int width;
    private int height;
    boolean cacheEnabled;
    final ExpertStoryActivity activity;

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showBitmap((Bitmap)o);
    }

    public ImageLoadTask(ExpertStoryActivity activity, String url, ImageView iv, String kind, int width, int height, boolean shouldCache) {
        this.activity = activity;
        this.url = url;
        imageViewRef = new WeakReference<ImageView>(iv);
        this.width = width;
        this.height = height;
        cacheEnabled = true;
        this.kind = kind;
    }

    protected Bitmap loadBitmap(Object... ignore) {
        Bitmap imageBitmap = null;
        try {
            // A paused activity gets no image: the task returns null and showBitmap leaves the
            // view unchanged.
            if (activity.paused)
                return null;
            if (cacheEnabled)
                imageBitmap = AppUtils.loadCachedBitmap(url, activity.getApplicationContext());
            if (imageBitmap == null) {
                try {
                    AppUtils.log("image_url",url);
                    // Decode image size
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;

                    // With inJustDecodeBounds set, this pass only fills the size fields and
                    // allocates no pixels, so the stream is opened a second time below for the
                    // real decode.
                    InputStream boundsStream = (InputStream) new URL(url).getContent();
                    try {
                        BitmapFactory.decodeStream(boundsStream, null, o);
                    } finally {
                        boundsStream.close();
                    }

                    // find the correct scale value
                    o.inSampleSize = AppUtils.calculateInSampleSize(o, width, height);

                    // Decode with inSampleSize
                    o.inJustDecodeBounds = false;

                    InputStream is = (InputStream) new URL(url).getContent();

                    try {
                        imageBitmap = BitmapFactory.decodeStream(is, null, o);
                    } finally {
                        is.close();
                    }

                    // Only a freshly downloaded bitmap is written back, as JPEG; any exception or
                    // Error during the download leaves imageBitmap null.
                    if (cacheEnabled)
                        AppUtils.cacheBitmap(url, imageBitmap, activity.getApplicationContext(), Bitmap.CompressFormat.JPEG);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                }
            }
            Bitmap crop = imageBitmap;
            if(imageBitmap != null) {
                try {
                    // "user" images are rounded with width as the radius, "restaurant" and "photo"
                    // images with the corner_radius dimension, and any other kind stays square. A
                    // failure here, such as a null kind, keeps the unrounded bitmap and skips the
                    // memory cache.
                    if(kind.equals("user"))
                        crop = UiUtils.getRoundedBitmap(imageBitmap, width);
                    else if(kind.equals("restaurant") || kind.equals("photo"))
                        crop = UiUtils.getRoundedBitmap(imageBitmap, activity.getResources().getDimension(R.dimen.corner_radius));
                    // The shared cache is locked because several tasks may write to it from
                    // background threads.
                    synchronized (activity.app.imageCache) {
                        ((LruWeakCache) activity.app.imageCache).put(url, crop);
                    }
                } catch (Exception e) {
                }
            }
            return crop;
        } catch (Exception e) {
        }
        return null;
    }

    protected void showBitmap(Bitmap imageBitmap) {
        // A cancelled task still receives its result here, so the result is dropped and never
        // reaches the view.
        if (isCancelled())
            imageBitmap = null;

        if (imageViewRef != null && imageBitmap != null) {
            ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                imageView.setBackgroundResource(0);
                imageView.setImageBitmap(imageBitmap);
            }
        }
    }
}
