/*
 * Loads one image for a page from the disk cache or the network, shapes it by type, stores it in
 * the app's in-memory cache and shows it. doInBackground delegates to loadBitmap, and
 * onPostExecute passes the result to onBitmapLoaded on the main thread. onBitmapLoaded clears the
 * placeholder background, shows the view and hides an optional progress bar. Cache keys come from
 * page.buildImageUrl with the URL and type, while downloads use the raw URL.
 */
package com.application.zomato.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.common.UiUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private WeakReference<ImageView> imageRef;
    private int reqWidth, reqHeight;
    boolean useCache;
    ProgressBar progressBar;
    /**
     * The same view as imageRef but held strongly; its background is cleared once an image
     * arrives.
     */
    ImageView placeholderView;
    final CheckedInRestaurantPage page;
    String imageType;
    String imageUrl = "";

    public ImageLoadTask(CheckedInRestaurantPage page, String imageUrl,
            ImageView ref, int reqWidth, int reqHeight, ProgressBar bar,
            boolean useCache, String imageType) {
        this.page = page;
        this.imageUrl = imageUrl;
        imageRef = new WeakReference<ImageView>(ref);
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.useCache = useCache;
        this.progressBar = bar;
        this.imageType = imageType;
        this.placeholderView = ref;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap(params);
    }

    protected Bitmap loadBitmap(Void... params) {
        Bitmap bitmap = null;
        // A destroyed page gets null without any cache or network access.
        if (page.isDestroyed) {
            return bitmap;
        }
        // With useCache the disk cache is tried first under the built key; a miss, or useCache
        // false, falls through to the download.
        if (useCache) {
            bitmap = AppUtils
                    .loadCachedBitmap(
                    page.buildImageUrl(imageUrl, imageType), page
                            .getApplicationContext());
        }
        if (bitmap == null) {
            InputStream in = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Two-pass decode: the first pass reads only the dimensions from one connection,
                // and a fresh connection is opened for the pixels because that stream has already
                // been consumed.
                options.inJustDecodeBounds = true;
                in = (InputStream) new URL(imageUrl).getContent();
                BitmapFactory.decodeStream(in, null, options);
                in.close();
                options.inSampleSize = AppUtils.calculateInSampleSize(options, reqWidth,
                        reqHeight);
                options.inJustDecodeBounds = false;
                in = (InputStream) new URL(imageUrl).getContent();
                bitmap = BitmapFactory.decodeStream(in, null, options);
                // Only a fresh download is written back to disk, under the same built key the
                // lookup used.
                if (useCache)
                    AppUtils.cacheBitmap(page.buildImageUrl(imageUrl, imageType),
                            bitmap, page.getApplicationContext(),
                            Bitmap.CompressFormat.JPEG);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e1) {
                // Out of memory empties the shared in-memory cache; the bitmap stays null unless
                // the second decode had already finished.
                page.zomatoApp.imageCache.clear();
            } finally {
                // Closes whichever stream in refers to last, covering failures partway through.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Type matching ignores case: "user" is rounded by UiUtils using reqWidth, restaurant and
        // photo types use the corner_radius_four dimension, and any other type is left unchanged.
        // imageType must be non-null whenever a bitmap was obtained.
        if (bitmap != null) {
            if (imageType.equalsIgnoreCase("user")) {
                bitmap = UiUtils.getRoundedBitmap(bitmap, reqWidth);
            } else if (imageType.equalsIgnoreCase("restaurant")
                    || imageType.equalsIgnoreCase("restaurant_info")) {
                bitmap = UiUtils.getRoundedBitmap(bitmap, page.getResources()
                        .getDimension(R.dimen.corner_radius_four));
            } else if (imageType.equalsIgnoreCase("photos")
                    || imageType.equalsIgnoreCase("review_photos")) {
                bitmap = UiUtils.getRoundedBitmap(bitmap, page.getResources()
                        .getDimension(R.dimen.corner_radius_four));
            }
            // Locks on the shared cache object so tasks on other threads do not write at once. The
            // shaped bitmap is stored, including one read from disk.
            synchronized (page.zomatoApp.imageCache) {
                page.zomatoApp.imageCache.put(
                        page.buildImageUrl(imageUrl, imageType),
                        bitmap);
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }

    /**
     * A cancelled task discards its result. The image is shown only if the page is alive, the
     * bitmap is non-null and the weakly held view has not been collected.
     */
    protected void onBitmapLoaded(Bitmap bitmap) {
        if (!page.isDestroyed) {
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageRef != null && bitmap != null) {
                ImageView im = imageRef.get();
                if (im != null) {
                    // Resource id 0 removes the background, so a placeholder does not show around
                    // the loaded image.
                    placeholderView.setBackgroundResource(0);
                    im.setImageBitmap(bitmap);
                    im.setVisibility(View.VISIBLE);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
