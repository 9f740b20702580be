/*
 * Fetches one image off the main thread and shows it in an ImageView that is held only weakly, so
 * a view that has gone away is skipped instead of kept alive. doInBackground calls loadBitmap,
 * which first tries the stored cache through AppUtils. If that has nothing, it downloads and
 * decodes the URL in two passes scaled to the requested width and height, then writes the result
 * back to the cache. It rounds photo images and puts the bitmap into the application's shared
 * in-memory cache. onPostExecute hands the result to showBitmap on the main thread.
 */
package com.application.zomato.upload;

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

/**
 * Loads one image in the background, sized for the target view, and sets it only if the view still
 * exists.
 */
class TagShareImageLoadTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] os) {
        return loadBitmap(os);
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        showBitmap((Bitmap) bitmap);
    }

    /**
     * Weak, so a pending task does not keep a released view alive; showBitmap checks both the
     * reference and its referent for null.
     */
    private WeakReference imageViewRef;
    private int width;
    private int height;
    boolean useCache;
    String type;

    final TagShare share;
    String url;

    public TagShareImageLoadTask(TagShare tagshare, String imageUrl, ImageView imageview, int reqWidth, int reqHeight, boolean cacheEnabled, String imageType) {
        super();
        url = "";
        share = tagshare;
        url = imageUrl;
        imageViewRef = new WeakReference(imageview);
        width = reqWidth;
        height = reqHeight;
        // Caching is always on here; the cacheEnabled argument is never read.
        useCache = true;
        type = imageType;
    }

    /**
     * Returns null when the cache lookup throws; otherwise returns the cached or downloaded
     * bitmap, or null.
     */
    protected Bitmap loadBitmap(Object[] params) {
        Bitmap bitmap;
        try {
            if (useCache)
                bitmap = AppUtils.loadCachedBitmap(url, share.getApplicationContext());
            else
                bitmap = null;
        } catch (Exception exception) {
            // A cache lookup that throws ends the load with null and skips the download entirely.
            return null;
        }
        if (bitmap == null) {
            try {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image size, so the sample size can be picked
                    // before the full decode.
                    options.inJustDecodeBounds = true;
                    // The first stream is opened only to read the width and height into options,
                    // and it is closed in a finally block even if decoding throws.
                    InputStream boundsStream = (InputStream) new URL(url).getContent();
                    try {
                        BitmapFactory.decodeStream(boundsStream, null, options);
                    } finally {
                        boundsStream.close();
                    }
                    // The sample size is worked out from the bounds read in the first pass
                    // together with width and height, and it must be set before inJustDecodeBounds
                    // is cleared so the full decode uses it.
                    options.inSampleSize = AppUtils.calculateInSampleSize(options, width, height);
                    options.inJustDecodeBounds = false;
                    // The stream is opened a second time because the first pass has already used
                    // up the first stream.
                    InputStream imageStream = (InputStream) new URL(url).getContent();
                    try {
                        bitmap = BitmapFactory.decodeStream(imageStream, null, options);
                    } finally {
                        imageStream.close();
                    }
                    // Only a freshly downloaded image reaches this write, compressed as JPEG; a
                    // bitmap found in the cache is not written again.
                    if (useCache)
                        AppUtils.cacheBitmap(url, bitmap, share.getApplicationContext(), Bitmap.CompressFormat.JPEG);
                } catch (MalformedURLException malformedurlexception) {
                    malformedurlexception.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                } catch (Error error) {
                    // decoding ran out of memory: free the in-memory image cache
                    share.zomatoApp.imageCache.clear();
                }
            } catch (Exception exception) {
                return bitmap;
            }
        }
        // Photo images get rounded corners before they go into the shared in-memory cache; the
        // lock guards against other loaders writing at the same time.
        if (bitmap != null) {
            try {
                // A null type throws here; the empty catch swallows it, so the bitmap is still
                // returned but is neither rounded nor put into the in-memory cache.
                if (type.equals("photos"))
                    bitmap = UiUtils.getRoundedBitmap(bitmap, share.getResources().getDimension(R.dimen.corner_radius_four));
                synchronized (share.zomatoApp.imageCache) {
                    ((LruWeakCache) share.zomatoApp.imageCache).put(url, bitmap);
                }
            } catch (Exception exception) {
            }
        }
        // Null when both the cache and the download produced nothing.
        return bitmap;
    }

    /**
     * Runs on the main thread from onPostExecute, so touching the view here is allowed.
     */
    protected void showBitmap(Bitmap bitmap) {
        // A cancelled task never touches the view, even if a bitmap was loaded.
        if (isCancelled())
            bitmap = null;
        if (imageViewRef != null && bitmap != null) {
            ImageView imageview = (ImageView) imageViewRef.get();
            if (imageview != null) {
                imageview.setImageBitmap(bitmap);
                // CENTER_CROP fills the view and crops whatever overflows, and clearing the
                // background removes anything drawn behind the placeholder.
                imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageview.setBackgroundResource(0);

            }
        }
    }
}
