/*
 * Loads one photo for an ImageView in ShowPhotos. The background step tries AppUtils' bitmap
 * cache, then downloads in two passes: bounds first, then a decode at a reduced sample size. A
 * fresh download may be scaled and is then written back to that cache. On the UI thread the bitmap
 * goes into the screen's in-memory imageCache. It is placed in the view only if the view's current
 * task, found with getLoadTask, still points at this URL. The task shares loadingTasks, itemCount,
 * isDestroyed and app.imageCache with ShowPhotos, and rewrites url and savedUrl on the view's task
 * to park a URL.
 */
package com.application.zomato.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.common.UiUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Async task that loads the image from the cache or downloads it.
 */
class PhotoLoadTask extends AsyncTask<Object, Void, Bitmap> {

    /**
     * The target ImageView
     */
    WeakReference<ImageView> imageViewRef;

    /**
     * the URL
     */
    String url = "", type = "", savedUrl = "";

    /**
     * Target size in pixels; used for sample-size calculation, optional scaling and the rounded
     * crop.
     */
    int width, height;

    /**
     * Always true after construction; it gates both the cache lookup and the scale-and-save step.
     */
    boolean useCache;

    /**
     * The screen whose shared loading state this task reads and updates.
     */
    final ShowPhotos photos;

    public PhotoLoadTask(ShowPhotos photos, String urlAddress,
            ImageView imageView, int requiredWidth, int requiredHeight,
            boolean useUrlCaching, String type) {
        this.photos = photos;
        url = urlAddress;
        // Weak so a pending task does not keep the view alive; get can return null by the time the
        // result arrives.
        imageViewRef = new WeakReference<ImageView>(imageView);
        width = requiredWidth;
        height = requiredHeight;
        // The useUrlCaching argument is ignored; the cache is always used.
        useCache = true;
        this.type = type;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Removing here keeps loadingTasks from holding tasks that will never post a result.
        if (photos.loadingTasks != null
                && photos.loadingTasks.contains(this)) {
            photos.loadingTasks.remove(this);
        }
    }

    /**
     * Tasks that will be done in the UI Thread.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Tasks that will be done in another Thread
     */
    @Override
    protected Bitmap doInBackground(Object... params) {

        Bitmap bitmap = null;
        try {
            // When itemCount is 2, no load is done at all and the task yields null.
            if (photos.itemCount == 2) {
                return null;
            }
            if (photos.isDestroyed) {
                // Cancelling makes onCancelled run instead of onPostExecute, which takes the task
                // out of loadingTasks.
                cancel(true);
                return null;
            }
            if (useCache) {
                bitmap = AppUtils.loadCachedBitmap(url,
                        photos.getApplicationContext());
            }
            if (bitmap != null) {
                return bitmap;
            }
        } catch (Exception e) {
            // An exception during the cache lookup returns what was found so far, null, without
            // trying a download.
            return bitmap;
        }
        // The URL is opened twice, first to read only the bounds and then to decode with the
        // computed sample size, which avoids decoding the full image.
        try {
            // get the dimensions of the bitmap
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha, halving the memory of
            // the decoded image.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            // Only the bounds are decoded here, to compute the sample size
            InputStream boundsStream = (InputStream) new URL(url).getContent();
            try {
                BitmapFactory.decodeStream(boundsStream, null, opts);
            } finally {
                boundsStream.close();
            }

            // Uses the bounds the first pass left in opts and the target size; a result of 2
            // decodes at half the width and half the height.
            opts.inSampleSize = AppUtils
                    .calculateInSampleSize(opts, width, height);

            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            // inPurgeable only has effect before Lollipop, so it is set just there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                opts.inPurgeable = true;
            }

            InputStream imageStream = (InputStream) new URL(url).getContent();
            try {
                bitmap = BitmapFactory.decodeStream(imageStream, null, opts);
            } finally {
                imageStream.close();
            }
            if (useCache) {

                // Scaling and saving happen only on a fresh download; a cached bitmap returns
                // earlier.
                if (AppUtils.shouldScale(photos, bitmap)) {
                    // filter=false uses nearest-neighbour scaling, which is quicker but rougher.
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height,
                            false);
                }

                AppUtils.cacheBitmap(url, bitmap,
                        photos.getApplicationContext(),
                        Bitmap.CompressFormat.JPEG);

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error ex) {
            try {
                // An Error such as running out of memory clears the in-memory image cache to free
                // space; the bitmap returned is whatever was decoded before, usually null, and a
                // failure while clearing is ignored.
                photos.app.imageCache.clear();

            } catch (Exception ex2) {

            }

        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    protected void showBitmap(Bitmap bitmapDownloaded) {

        // A cancelled task never shows or caches its bitmap.
        if (isCancelled()) {
            bitmapDownloaded = null;
        }

        if (bitmapDownloaded != null) {
            // "user" photos are cropped round at the target width before caching, so the cached
            // copy is already round.
            if (type.equalsIgnoreCase("user"))
                bitmapDownloaded = UiUtils.getRoundedBitmap(bitmapDownloaded,
                        width);

            // The bitmap is cached under its URL whether or not it is placed in the view below.
            photos.app.imageCache.put(url,
                    bitmapDownloaded);
        } else if (imageViewRef != null) {
            ImageView imageView = imageViewRef.get();
            // With no bitmap, the view's current task keeps its URL in savedUrl (only if savedUrl
            // is still empty, so the first parked URL is kept) and its url is cleared.
            PhotoLoadTask bitmapDownloaderTask = photos
                    .getLoadTask(imageView);
            if (bitmapDownloaderTask != null) {
                if (bitmapDownloaderTask.savedUrl.equals("")) {
                    bitmapDownloaderTask.savedUrl = new String(
                            bitmapDownloaderTask.url);
                }

                bitmapDownloaderTask.url = "";

            }
        }

        if (imageViewRef != null && bitmapDownloaded != null) {
            ImageView imageView = imageViewRef.get();
            // The bitmap is placed only while itemCount is 0; otherwise the view's task url is
            // parked in savedUrl.
            if (imageView != null && photos.itemCount == 0) {
                PhotoLoadTask bitmapDownloaderTask = photos
                        .getLoadTask(imageView);
                // Change bitmap only if this process is still associated with
                // it
                if (!url.equals("")
                        && (bitmapDownloaderTask != null)
                        && (bitmapDownloaderTask.url.equals(url)
                        || bitmapDownloaderTask.savedUrl.equals(url))) {
                    // A fresh task wraps the drawable so getLoadTask on this view still reports
                    // the same url.
                    PhotoLoadTask task = new PhotoLoadTask(photos, url, imageView, width, height, true, type);
                    imageView.setImageDrawable(new AsyncPhotoDrawable(photos, photos.getResources(), bitmapDownloaded, task));

                    // The new image fades in, and the placeholder background is removed.
                    imageView.setAnimation(AnimationUtils.loadAnimation(photos, R.anim.image_anim));
                    imageView.setBackgroundResource(0);

                } else {
                    AppUtils.log("getimagearray-imageview",
                            "wrong bitmap");
                }

                // The task leaves loadingTasks only on this path.
                photos.loadingTasks.remove(this);

            } else if (imageView != null) {
                PhotoLoadTask bitmapDownloaderTask = photos
                        .getLoadTask(imageView);
                if (bitmapDownloaderTask != null) {
                    // Unlike the no-bitmap path, savedUrl is overwritten here whatever it held,
                    // and this task stays in loadingTasks.
                    bitmapDownloaderTask.savedUrl = new String(
                            bitmapDownloaderTask.url);
                    bitmapDownloaderTask.url = "";

                }
            } else if (imageView == null) {
                AppUtils.log("getimagearray-imageview", "null");
            }
        }
    }


}
