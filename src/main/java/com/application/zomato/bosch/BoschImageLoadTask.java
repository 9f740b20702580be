/*
 * Shows a downsampled placeholder in one ImageView while a remote image loads, then puts the
 * loaded bitmap into a second ImageView and fades the placeholder out. onPreExecute paints the
 * placeholder on the UI thread. doInBackground reads the AppUtils bitmap cache, or downloads the
 * image and caches it. onPostExecute passes the result to showBitmap. FadeOutListener finishes the
 * swap by detaching the placeholder view and setting this task's imageView field to null, which is
 * why showBitmap null-checks that field.
 */
package com.application.zomato.bosch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

class BoschImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    /**
     * The activity supplies resources, its stopped flag and its app image cache; it is held
     * strongly, unlike the two views.
     */
    final TestActivity activity;
    String imageUrl;
    int reqWidth, reqHeight;
    /**
     * Placeholder view; FadeOutListener sets this field to null once the fade ends.
     */
    WeakReference<ImageView> imageView;
    private WeakReference<ImageView> targetView;
    /**
     * Must be non-null, since doInBackground calls equals on it; the value "featured" selects a
     * blurred result.
     */
    String type;

    public BoschImageLoadTask(TestActivity activity, ImageView customView, ImageView targetView, String image_url, int width, int height, String type) {
        this.activity = activity;
        imageUrl = image_url;
        reqWidth = width;
        reqHeight = height;
        imageView = new WeakReference<>(customView);
        this.targetView = new WeakReference<>(targetView);
        this.type = type;
    }


    @Override
    protected void onPreExecute() {
        ImageView imageView = this.imageView.get();
        try {
            // Two-pass decode: the first pass with inJustDecodeBounds fills only the size fields,
            // and calculateInSampleSize needs those before the real decode.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(activity.getResources(), R.drawable.obp_image, options);
            options.inSampleSize = AppUtils.calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            // RGB_565 stores 2 bytes per pixel instead of the 4 of the default ARGB_8888, and
            // keeps no alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.obp_image, options);
            if (this.imageView != null && bitmap != null) {
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        } catch (OutOfMemoryError ex) {
            // On OutOfMemoryError, fall back to the undecoded drawable; if that also fails, paint
            // a plain black background.
            ex.printStackTrace();
            if (imageView != null) {
                try {
                    imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.obp_image));
                } catch (OutOfMemoryError e) {

                    imageView.setBackgroundColor(activity.getResources().getColor(R.color.color_absolute_black));
                }
            }
        }
        super.onPreExecute();
    }


    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap = null;
        // A stopped activity skips all work and returns null, and showBitmap then does nothing
        // either.
        if (!activity.stopped) {
            AppUtils.log("url: ", imageUrl);
            try {
                bitmap = AppUtils.loadCachedBitmap(imageUrl, activity.getApplicationContext());
                if (bitmap == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // The bounds pass consumes the stream, so the URL is fetched a second time for
                    // the pixel pass.
                    InputStream stream = (InputStream) new URL(imageUrl).getContent();
                    try {
                        BitmapFactory.decodeStream(stream, null, options);
                    } finally {
                        stream.close();
                    }
                    stream = (InputStream) new URL(imageUrl).getContent();
                    options.inSampleSize = AppUtils.calculateInSampleSize(options, reqWidth, reqHeight);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    try {
                        bitmap = BitmapFactory.decodeStream(stream, null, options);
                    } finally {
                        stream.close();
                    }
                    // The unblurred bitmap is cached as JPEG; decodeStream can return null, and
                    // that null is passed on as it is.
                    AppUtils.cacheBitmap(imageUrl, bitmap, activity.getApplicationContext(), Bitmap.CompressFormat.JPEG);
                }
                // Blurring runs after the cache step, so cached and fresh images alike are blurred
                // on every featured load, with 18 passed to AppUtils.blurBitmap.
                if (type.equals("featured")) {
                    bitmap = AppUtils.blurBitmap(bitmap, 18);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the app's image cache is emptied and the task returns
                // whatever bitmap it holds, possibly null.
                activity.app.imageCache.clear();
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    /**
     * Swaps images only when the activity is running, both weak reference fields are set and
     * neither view has been collected; a null bitmap leaves the placeholder showing.
     */
    protected void showBitmap(Bitmap bitmap) {
        if (!activity.stopped) {
            if (imageView != null && targetView != null) {
                if (bitmap != null) {
                    ImageView customView = imageView.get();
                    ImageView targetView = this.targetView.get();
                    if (customView != null && targetView != null) {
                        targetView.setImageBitmap(bitmap);
                        // Fade the placeholder to alpha 0 over 300 ms; FadeOutListener then
                        // removes it from its parent.
                        customView.animate().alpha(0).setDuration(300).setListener(new FadeOutListener(this, customView));
                    }
                }
            }
        }
    }
}
