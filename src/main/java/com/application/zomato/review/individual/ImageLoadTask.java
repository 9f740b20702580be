/*
 * Downloads an image on a background thread, optionally through a disk cache, decoding it at a
 * reduced sample size. The bitmap is then shaped round or rounded-cornered by image type and
 * stored in the app's in-memory cache. doInBackground delegates to loadBitmap, and onPostExecute
 * hands the result to showBitmap on the UI thread. The image view is held weakly so a pending task
 * does not keep a discarded view alive.
 */
package com.application.zomato.review.individual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.zomato.ui.android.common.UiUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Weak reference: the view may be collected before the task finishes, which showBitmap checks.
     */
    private final WeakReference<ImageView> imageView;
    private final int width;
    private final int height;
    private Context context;
    private ZomatoApp app;
    String url = "";
    boolean useCache;
    ProgressBar progressBar;
    String imageType;


    public ImageLoadTask(Context context, ZomatoApp app, String url, ImageView imageView, int width,
                         int height, ProgressBar progress, boolean useCache, String imageType) {
        this.context = context;
        this.app = app;
        this.url = url;
        this.imageView = new WeakReference<ImageView>(imageView);
        this.width = width;
        this.height = height;
        this.useCache = useCache;
        this.progressBar = progress;
        this.imageType = imageType;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }


    protected Bitmap loadBitmap(Void... params) {
        Bitmap bmp = null;
        // With caching on, a disk hit skips the network entirely.
        if (useCache)
            bmp = AppUtils.loadCachedBitmap(url, context);
        if (bmp == null) {
            try {
                BitmapFactory.Options o = new BitmapFactory.Options();
                // First pass reads only the dimensions, no pixels, so the sample size can be
                // chosen before the full decode.
                o.inJustDecodeBounds = true;
                // The URL is opened twice because the bounds pass consumes the first stream.
                InputStream boundsStream = (InputStream) new URL(url).getContent();
                try {
                    BitmapFactory.decodeStream(boundsStream, null, o);
                } finally {
                    boundsStream.close();
                }

                // Sample size is derived from the source bounds and the requested width and
                // height.
                o.inSampleSize = AppUtils.calculateInSampleSize(o, width, height);

                o.inJustDecodeBounds = false;
                InputStream imageStream = (InputStream) new URL(url).getContent();
                try {
                    bmp = BitmapFactory.decodeStream(imageStream, null, o);
                } finally {
                    imageStream.close();
                }
                // Newly downloaded images are written to the disk cache as JPEG only when caching
                // is on.
                if (useCache)
                    AppUtils.cacheBitmap(url, bmp, context, Bitmap.CompressFormat.JPEG);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError er) {
                er.printStackTrace();
            }
        }
        if (bmp != null) {
            // Type matching ignores case: "user" images become circular at the given width,
            // "restaurant" images get corners of the corner_radius dimension, and any other type
            // stays as decoded.
            if ("user".equalsIgnoreCase(imageType))
                bmp = UiUtils.getRoundedBitmap(bmp, width);
            if ("restaurant".equalsIgnoreCase(imageType))
                bmp = UiUtils.getRoundedCornerBitmap(bmp, context.getResources().getDimension(R.dimen.corner_radius));
        }
        // save the loaded bitmap, so as to make sure there is no reloading of
        // the same bitmap when the listview view refreshes or is recycled
        if (bmp != null) {
            // Locked because other tasks write the same cache from their own background threads.
            synchronized (app.imageCache) {
                app.imageCache.put(url, bmp);
            }
        }
        return bmp;
    }


    protected void showBitmap(Bitmap bitmap) {
        // A cancelled task discards its result, so a stale image is not shown.
        if (isCancelled()) {
            bitmap = null;
        }

        if (imageView != null && bitmap != null) {
            final ImageView imageView = this.imageView.get();
            // Null once the view has been garbage-collected; then nothing is shown and the
            // progress bar keeps its state.
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }
        }
    }
}
