/*
 * Loads an image from a URL on a worker thread and shows it in an ImageView. loadBitmap first
 * tries the disk cache. On a miss it downloads the image, decodes it scaled toward reqWidth by
 * reqHeight and writes it back to that cache. It then rounds the bitmap and stores it in the
 * application's in-memory cache under the same URL key. onPostExecute passes the result to
 * showBitmap, which draws it only if the task wasn't cancelled and the weakly held view still
 * exists.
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

class ImageLoadTask4 extends
        AsyncTask<Void, Void, Bitmap> {
    final CheckInActivity activity;
    String url = "";
    /**
     * The view is held weakly so that a pending download doesn't keep it alive; once the reference
     * is cleared, showBitmap skips drawing.
     */
    private WeakReference<ImageView> imageView;
    private int reqWidth, reqHeight;
    boolean saveToCache;

    public ImageLoadTask4(CheckInActivity activity, String url,
            ImageView imageView, int reqWidth, int reqHeight, boolean saveToCache) {
        super();
        this.activity = activity;
        this.url = url;
        this.imageView = new WeakReference<ImageView>(imageView);
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        // the saveToCache argument is ignored; results are always cached
        this.saveToCache = true;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return loadBitmap();
    }

    protected Bitmap loadBitmap(Void... voids) {
        Bitmap bmp = null;
        String cacheKey;
        try {
            cacheKey = this.url;

            // After the activity stops, only loads aimed at the checkin_user_image view carry on.
            // Any other load returns null, including one whose view has already been collected.
            if (activity.stopped && imageView.get() != activity.findViewById(R.id.checkin_user_image)) {
                return null;
            }

            if (saveToCache)
                bmp = AppUtils.loadCachedBitmap(cacheKey, activity.getApplicationContext());

            if (bmp == null) {
                try {
                    // first pass reads only the bounds to pick a sample size
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // The bounds decode uses up this stream, so the URL is opened a second time
                    // for the full decode.
                    InputStream boundsStream = (InputStream) new URL(this.url).getContent();
                    try {
                        BitmapFactory.decodeStream(boundsStream, null, options);
                    } finally {
                        boundsStream.close();
                    }

                    // The sample size is worked out from the bounds and the requested size, and
                    // BitmapFactory divides each side by it, so a value of 4 turns a 1600x1200
                    // image into 400x300.
                    options.inSampleSize = AppUtils
                            .calculateInSampleSize(options, reqWidth,
                                    reqHeight);
                    options.inJustDecodeBounds = false;
                    InputStream imageStream = (InputStream) new URL(this.url).getContent();
                    try {
                        bmp = BitmapFactory.decodeStream(imageStream, null, options);
                    } finally {
                        imageStream.close();
                    }
                    if (saveToCache)
                        AppUtils.cacheBitmap(cacheKey, bmp, activity.getApplicationContext(),
                                Bitmap.CompressFormat.JPEG);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                }
            }
            if (bmp != null) {
                // The disk cache keeps the unrounded decode, while the memory cache gets the
                // rounded copy made with reqWidth.
                bmp = UiUtils.getRoundedBitmap(bmp, reqWidth);

                // Puts into the shared image cache are made while holding its lock, so that they
                // don't interleave with other code that locks the same object.
                synchronized (activity.app.imageCache) {
                    ((LruWeakCache) activity.app.imageCache).put((Object) cacheKey, bmp);
                }
            }
        } catch (Exception e) {
        }

        // The result is null when the load was skipped, when decoding failed or when an exception
        // was swallowed above.
        return bmp;
    }


    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    protected void showBitmap(Bitmap bitmap) {
        // A cancelled task throws its result away so that a stale image is never drawn.
        if (isCancelled()) {
            bitmap = null;
        }

        if (imageView != null && bitmap != null) {
            final ImageView target = imageView.get();

            if (target != null) {
                target.setBackgroundResource(0);
                target.setImageBitmap(bitmap);
            }
        }
    }
}
