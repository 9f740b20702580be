/*
 * Loads a card image for BoschMainActivity off the UI thread and shows it only if the target
 * ImageView still carries the same url as its tag. decodeBitmap tries the AppUtils bitmap cache
 * first. On a miss it downloads twice, once for the size and once for a downsampled RGB_565
 * decode, and writes the result back to that cache. showBitmap also keeps the bitmap in one of the
 * app's in-memory caches, chosen by card type.
 */
package com.application.zomato.bosch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.application.zomato.app.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap> {
    final BoschMainActivity activity;
    String url = "";
    String cardType = "";
    private WeakReference<ImageView> imageRef;
    private int reqWidth;
    private int reqHeight;
    /**
     * The constructor sets this to true; when it is false, both the cache read and the cache write
     * are skipped.
     */
    boolean cacheEnabled;

    public ImageDownloadTask(final BoschMainActivity context, String url,
                             ImageView imageView, int cardWidth, int cardHeight, boolean isFeaturedCard, String cardType) {
        this.activity = context;
        this.url = url;
        imageRef = new WeakReference<ImageView>(imageView);
        reqWidth = cardWidth;
        reqHeight = cardHeight;
        cacheEnabled = true;
        this.cardType = cardType;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return decodeBitmap(params);
    }

    protected Bitmap decodeBitmap(Void... params) {
        Bitmap bitmap = null;
        BitmapFactory.Options options;
        InputStream stream = null;
        try {

            if (cacheEnabled)
                bitmap = AppUtils.loadCachedBitmap(url, activity.getApplicationContext());
            else
                bitmap = null;

            // A cache hit returns early with no network use; an error in the cache lookup returns
            // null without trying the download.
            if (bitmap != null)
                return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }

        try {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Reading the bounds uses up the first stream, so a second stream is opened for the
            // pixels.
            stream = new URL(url).openStream();
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            stream = new URL(url).openStream();
            options.inSampleSize = AppUtils.calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(stream, null, options);

            if (cacheEnabled)
                AppUtils.cacheBitmap(url, bitmap, activity.getApplicationContext(), Bitmap.CompressFormat.JPEG);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError all the app caches are emptied, the marker cache only when it
            // exists, and whatever bitmap was decoded is returned, possibly null.
            activity.app.imageCache.clear();
            activity.app.bitmapCache.clear();
            if (activity.app.markerIconCache != null)
                activity.app.markerIconCache.clear();
            e.printStackTrace();

        } finally {
            try {
                // Closes the second stream, or the first if an error came before it was closed; an
                // IOException from close is ignored.
                if (stream != null)
                    stream.close();
            } catch (IOException e) {

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    protected void showBitmap(Bitmap bitmap) {
        // A cancelled task shows and caches nothing.
        if (isCancelled())
            bitmap = null;
        if (bitmap != null) {
            // collection_card goes to bitmapCache and pyd_collection_card to imageCache; other
            // card types are not kept in memory.
            if (cardType.equals("collection_card")) {
                activity.app.bitmapCache.put(url, bitmap);
            } else if (cardType.equals("pyd_collection_card")) {
                activity.app.imageCache.put(url, bitmap);
            }
        }
        if (imageRef != null && bitmap != null) {
            final ImageView imageView = imageRef.get();
            // A tag that differs from url means the view now shows another image, so this bitmap
            // is not applied to it.
            if (imageView != null && imageView.getTag() != null && imageView.getTag().equals(url)) {
                imageView.setImageBitmap(bitmap);
                // Resource 0 removes the view's background.
                imageView.setBackgroundResource(0);
            } else if (imageView != null) {

                // For a reused view, the task that activity.getLoadTask returns for it gets its
                // url set to an empty string.
                ImageDownloadTask bmpWorkerTask = activity.getLoadTask(imageView);
                if (bmpWorkerTask != null)
                    bmpWorkerTask.url = "";
            }

        }
    }
}
