/*
 * Loads a remote image off the UI thread and shows it in an ImageView if that view still wants it.
 * The background step first tries the disk cache. If that misses, it downloads the URL twice: once
 * for the bounds and once for a scaled decode. It then caches the image as JPEG, rounds user
 * images and stores the result in the app's shared memory cache. onPostExecute applies the bitmap
 * to the view.
 */
package com.application.zomato.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.common.UiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

class ImageLoadTask extends AsyncTask {
    boolean cacheEnabled;
    private int height;
    final ShowNotification notification;
    /**
     * The reference is weak, so a pending download does not hold on to a recycled or closed view.
     */
    private WeakReference<ImageView> imageViewRef;
    String type;
    String url = "";
    private int width;

    @Override
    protected Object doInBackground(Object[] params) {
        return decodeBitmap(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        displayBitmap((Bitmap) result);
    }

    public ImageLoadTask(ShowNotification showNotification, String url, ImageView imageView, int width, int height, boolean enableCaching, String imageType) {
        this.notification = showNotification;
        this.url = url;
        this.imageViewRef = new WeakReference<>(imageView);
        this.width = width;
        this.height = height;
        // cacheEnabled is set to true here, so each task built by this constructor reads and
        // writes the disk cache.
        this.cacheEnabled = true;
        this.type = imageType;
    }

    protected Bitmap decodeBitmap(Object... params) {
        Bitmap bitmap = null;
        // Once the activity is marked destroyed, no work is done and null is returned, so nothing
        // is shown.
        if (!this.notification.destroyed) {
            if (this.cacheEnabled) {
                bitmap = AppUtils.loadCachedBitmap(this.url, this.notification.getApplicationContext());
            }
            if (bitmap == null) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image's dimensions. calculateInSampleSize
                    // needs them to pick a downscale factor for the requested width and height
                    // before the real decode.
                    options.inJustDecodeBounds = true;
                    InputStream boundsStream = (InputStream) new URL(this.url).getContent();
                    try {
                        BitmapFactory.decodeStream(boundsStream, null, options);
                    } finally {
                        boundsStream.close();
                    }
                    options.inSampleSize = AppUtils.calculateInSampleSize(options, this.width, this.height);
                    options.inJustDecodeBounds = false;
                    // A second connection is opened because the bounds pass has already read and
                    // closed the first stream.
                    InputStream imageStream = (InputStream) new URL(this.url).getContent();
                    try {
                        bitmap = BitmapFactory.decodeStream(imageStream, null, options);
                    } finally {
                        imageStream.close();
                    }
                    if (this.cacheEnabled) {
                        AppUtils.cacheBitmap(this.url, bitmap, this.notification.getApplicationContext(), Bitmap.CompressFormat.JPEG);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                } catch (OutOfMemoryError e3) {
                }
            }
            if (bitmap != null) {
                // type is compared with equals, so it must not be null; "user" images are cropped
                // round, with the width as their size.
                if (this.type.equals("user")) {
                    bitmap = UiUtils.getRoundedBitmap(bitmap, this.width);
                }
                // The shared cache is locked because several of these tasks can run at once and
                // each writes into it under its own URL.
                synchronized (this.notification.app.imageCache) {
                    this.notification.app.imageCache.put(this.url, bitmap);
                }
            }
        }
        return bitmap;
    }

    protected void displayBitmap(Bitmap bitmap) {
        if (isCancelled()) {
            bitmap = null;
        }
        if (this.imageViewRef != null && bitmap != null) {
            ImageView imageView = this.imageViewRef.get();
            // The adapter tags each view with the URL it currently wants. A row recycled for
            // another item while this download ran keeps its newer image.
            if (imageView != null && imageView.getTag() != null && imageView.getTag().equals(this.url)) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
