/*
 * Decodes a drawable resource on AsyncTask's thread pool, scaling it down through
 * UiUtils.calculateInSampleSize and retrying smaller after each OutOfMemoryError, then passes the
 * result back on the main thread. load stores the context and fallback id, then starts the task.
 * doInBackground decodes, and onPostExecute sends a bitmap to onBitmapReady or null to
 * onDecodeFailed, each with the fallback id.
 */
package com.zomato.ui.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zomato.ui.android.common.UiUtils;

import java.util.concurrent.RejectedExecutionException;

/**
 * An AsyncTask that loads a drawable on the background, and initializes the loaded Bitmap on the foreground.
 * Implement the two abstract methods to control how the loaded bitmap is handled.
 *
 */
public abstract class BitmapLoadTask extends AsyncTask {

    private int fallbackResId;
    private Context context;

    @Override
    protected Object doInBackground(Object[] params) {
        return decodeBitmap(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverBitmap((Bitmap) result);
    }

    /**
     * Context and fallback id are set before executeOnExecutor because the background decode reads
     * context; an AsyncTask instance runs only once, so calling load twice on one task throws
     * IllegalStateException.
     */
    public void load(Context context, int resId, int minSize, int maxSize, int fallbackResId) {
        Object[] params = new Object[] {resId, minSize, maxSize};
        this.context = context;
        this.fallbackResId = fallbackResId;
        try {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } catch (RejectedExecutionException rejectedExecutionException) {
            // A rejected task never runs, so neither hook is called.
            rejectedExecutionException.printStackTrace();
        }
    }

    protected Bitmap decodeBitmap(Object... params) {
        Bitmap bitmap = null;
        try {
            // The minSize and maxSize given to load arrive here as the width and height targets.
            int resId = (Integer) params[0];
            int minWidth = (Integer) params[1];
            int minHeight = (Integer) params[2];

            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels, before
            // options is passed to calculateInSampleSize.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), resId, options);

            // Calculate inSampleSize
            options.inJustDecodeBounds = false;
            try {
                options.inSampleSize = UiUtils.calculateInSampleSize(options, minWidth, minHeight);
                options.inDither = true; //which will dither the image when decoding
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // Try to reduce the image quality to rgb565
                options.inSampleSize = UiUtils.calculateInSampleSize(options, minWidth / 2, minHeight / 2);
                // The second attempt halves the targets, so 600 by 400 becomes 300 by 200, and
                // switches to 2 bytes per pixel.
                options.inPreferredConfig = Bitmap.Config.RGB_565; //to create a bitmap that has 2 bytes per pixel
                try {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
                } catch (OutOfMemoryError outOfMemoryError) {
                    // The third attempt divides by 3, so 400 becomes 133, and keeps RGB_565 from
                    // the previous step because options is reused.
                    options.inSampleSize = UiUtils.calculateInSampleSize(options, minWidth / 3, minHeight / 3);
                    try {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
                    } catch (OutOfMemoryError OOM) {
                        bitmap = null;
                        OOM.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // A thrown exception, such as a ClassCastException from params or a null context, also
            // leaves null and leads to onDecodeFailed.
            bitmap = null;
            e.printStackTrace();
        }
        return bitmap;
    }

    protected void deliverBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            onBitmapReady(bitmap, fallbackResId);
        } else {
            onDecodeFailed(fallbackResId);
        }
    }

    protected abstract void onBitmapReady(Bitmap bitmap, int fallbackResId);

    protected abstract void onDecodeFailed(int fallbackResId);

}
