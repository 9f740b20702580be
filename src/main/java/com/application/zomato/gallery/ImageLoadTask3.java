/*
 * AsyncTask that fetches one gallery image for PhotoPagerAdapter and shows it in its page. In the
 * background it tries the saved-bitmap cache. Otherwise it reads the image twice, first for its
 * size and then decoded at a reduced sample size, and saves the result. On the UI thread it puts a
 * bitmap into the app's imageCache and fills the view, or on null keeps the progress container up
 * and hides the view. Parameters must arrive in the order progress container, ZMenuImageView, URL
 * string.
 */
package com.application.zomato.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.application.zomato.app.AppUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

class ImageLoadTask3 extends AsyncTask {
    LinearLayout progressContainer;
    /**
     * Held as a weak reference, so a pending download does not keep a discarded page's view
     * reachable; showBitmap checks whether the reference was cleared.
     */
    private WeakReference<ZMenuImageView> imageViewRef;
    String imageUrl;
    final PhotoPagerAdapter adapter;

    ImageLoadTask3(final PhotoPagerAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        Bitmap bitmap = (Bitmap) result;
        showBitmap(bitmap);
    }

    protected Bitmap loadBitmap(final Object... params) {
        // These fields are set on the worker thread and read later in showBitmap, which AsyncTask
        // runs after doInBackground has returned.
        progressContainer = (LinearLayout) params[0];
        this.imageViewRef = new WeakReference<>((ZMenuImageView) params[1]);
        imageUrl = (String) params[2];
        try {

            // A bitmap saved earlier is returned straight away, and no network access happens.
            Bitmap bitmap = AppUtils.loadCachedBitmap(imageUrl, adapter.activity.getApplicationContext());
            if (bitmap == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, the first pass only fills in the image dimensions
                // and returns no bitmap, so the stream is closed and the URL is opened again for
                // the real decode.
                options.inJustDecodeBounds = true;
                final InputStream is = (InputStream) new URL(imageUrl).getContent();

                final Rect rect = new Rect();
                try {
                    BitmapFactory.decodeStream(is, rect, options);
                } finally {
                    is.close();
                }
                // The sample size comes from the decoded bounds and the adapter's target size; a
                // value of 2, for example, decodes a 2000x1600 image as 1000x800.
                options.inSampleSize = AppUtils.calculateInSampleSize(options, adapter.imageWidth, adapter.imageHeight);
                options.inJustDecodeBounds = false;
                final InputStream pixels = (InputStream) new URL(imageUrl).getContent();
                try {
                    bitmap = BitmapFactory.decodeStream(pixels, new Rect(), options);
                } finally {
                    pixels.close();
                }
                // Only a successful decode is saved; a null decode is returned as it is.
                if (bitmap != null) {
                    AppUtils.saveBitmap(imageUrl, bitmap, adapter.activity.getApplicationContext());
                    return bitmap;
                } else {
                    return bitmap;
                }
            } else {
                return bitmap;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void showBitmap(Bitmap bitmap) {
        // A cancelled task is handled like a failed load, so its bitmap is never put into the
        // page.
        if (isCancelled())
            bitmap = null;

        if (bitmap != null) {
            progressContainer.setVisibility(View.GONE);
            // The bitmap goes into the in-memory imageCache that instantiateItem checks, so a page
            // rebuilt for this URL skips the download.
            adapter.app.imageCache.put(imageUrl, bitmap);
            if (this.imageViewRef != null && bitmap != null) {
                AppUtils.log("parallax", "onPostExecute");
                final ZMenuImageView imageView = this.imageViewRef.get();

                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(bitmap);
                    imageView.setZoom(1.0f);
                    // Same call-button rule as the cached path in PhotoPagerAdapter: when resId is
                    // longer than three characters and calls are enabled, the button is shown and
                    // then hidden after 7000 ms.
                    if (adapter.resId.length() > 3 && AppUtils.callEnabled) {
                        imageView.setCallEnabled(true);
                        imageView.setCallButtonShown(true);
                        Handler handler = new Handler();
                        handler.postDelayed(new ImageCallButtonHider(this, imageView), 7000);
                    } else {
                        imageView.setCallEnabled(false);
                        imageView.setCallButtonShown(false);
                    }
                }

            }

        }
        else {
            // On failure the progress container stays visible and the image view, if still
            // reachable, is hidden.
            AppUtils.log("parallax", "onPostExecute null");
            progressContainer.setVisibility(View.VISIBLE);

            if (this.imageViewRef != null) {
                final ZMenuImageView imageView = this.imageViewRef.get();
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }

        }
    }

}
