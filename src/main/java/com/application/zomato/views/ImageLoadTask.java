/*
 * Fetches a bitmap for an ImageView off the main thread and sets it on the view when done.
 * doInBackground hands its work to decodeBitmap. When cacheToDisk is set, decodeBitmap reads a
 * disk copy first; otherwise it downloads the URL twice, once only for the image bounds and once
 * for the scaled decode, then writes the result back to disk. Images typed "user" are then
 * rounded. onPostExecute passes the result to showBitmap, which drops it if the task was cancelled
 * or the view is gone, and the owner's asyncEnabled flag cancels the task whenever it is set.
 */
package com.application.zomato.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.common.UiUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Custom implementation of a Asynchronous image downloading and loading
 * task which returns a bitmap in background - uses WeakReference to avoid
 * memory leak problems. This class is responsible for Asynchronous Downloading
 * and loading the image
 *
 */
class ImageLoadTask extends AsyncTask<Object, Integer, Bitmap> {
    String url = "";
    /**
     * Held weakly so a task that is still downloading does not keep a closed screen's view alive;
     * showBitmap checks for a cleared reference.
     */
    private final WeakReference<ImageView> imageViewRef;
    /**
     * Target size passed to AppUtils.calculateInSampleSize; reqWidth is also the width used when
     * rounding "user" images.
     */
    private final int reqWidth, reqHeight;
    boolean cacheToDisk;
    String imageType;
    /**
     * Supplies asyncEnabled, which cancels the task, and the context whose application context is
     * handed to the disk cache calls.
     */
    final TagEditTextRegular owner;

    /**
     * Constructs a reference to the view and sets the image cache
     * params and URL
     *
     * @param reqWidth   width of the required bitmap requested.
     * @param reqHeight  height of the required bitmap requested
     * @param cacheToDisk if true: stores the bitmap on disk cache else no caching
     */
    public ImageLoadTask(TagEditTextRegular edittext, final String url,
                         final ImageView imageview, final int reqWidth,
                         final int reqHeight, final boolean cacheToDisk,
                         final String imageType) {
        super();
        owner = edittext;
        this.url = url;
        this.imageViewRef = new WeakReference<ImageView>(imageview);
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.cacheToDisk = cacheToDisk;
        this.imageType = imageType;
    }

    @Override
    protected void onPreExecute() {
        // When asyncEnabled is true the task cancels itself before doInBackground runs.
        // decodeBitmap checks the flag again and then isCancelled, so a cancelled run returns null
        // without touching disk or network.
        try {
            if (owner.asyncEnabled) {
                cancel(true);
                AppUtils.log(TagEditTextRegular.TAG, "Cancel ASync");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected Bitmap doInBackground(Object... params) {
        return decodeBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    /**
     * decode Bitmap from InputStream and return the decoded
     * bitmap
     */
    protected Bitmap decodeBitmap(Object... params) {

        // Stays null on the failure paths, so a failed load shows nothing instead of throwing.
        Bitmap bitmap = null;
        try {

            if (owner.asyncEnabled) {
                cancel(true);
                AppUtils.log(TagEditTextRegular.TAG, "Cancel ASync");
            }

            if (isCancelled()) {
                bitmap = null;
            } else {
                // On a disk hit, for example a bitmap cached earlier for this same url, the
                // network is skipped and the log reads "Bitmap read from disk".
                if (cacheToDisk) {
                    bitmap = AppUtils.loadCachedBitmap(url, owner.context.getApplicationContext());
                }

                if (bitmap != null) {
                    AppUtils.log(TagEditTextRegular.TAG, "Bitmap read from disk");
                } else {
                    // Any Exception or Error thrown while downloading or decoding is printed or
                    // swallowed here, leaving bitmap null or whatever was decoded before the
                    // failure.
                    try {
                        AppUtils.log(TagEditTextRegular.TAG, "Bitmap downloaded");
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass only fills the options with the image's width and height
                        // and allocates no pixels, so the sample size can be chosen before the
                        // full decode.
                        options.inJustDecodeBounds = true;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;

                        // The bounds pass consumes this stream, so the second pass opens a fresh
                        // connection to the same URL.
                        InputStream boundsStream = (InputStream) new URL(url).getContent();
                        try {
                            BitmapFactory.decodeStream(boundsStream, null, options);
                        } finally {
                            boundsStream.close();
                        }

                        options.inSampleSize = AppUtils.calculateInSampleSize(
                                options, reqWidth, reqHeight);
                        // Turned back off so that this decode returns real pixels, downsampled by
                        // inSampleSize and stored as RGB_565.
                        options.inJustDecodeBounds = false;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;

                        InputStream imageStream = (InputStream) new URL(url).getContent();
                        try {
                            bitmap = BitmapFactory.decodeStream(imageStream, null, options);
                        } finally {
                            imageStream.close();
                        }
                        // Written back only after a fresh download, so the next run with
                        // cacheToDisk finds it on disk.
                        if (cacheToDisk) {
                            AppUtils.cacheBitmap(url, bitmap, owner.context.getApplicationContext(),
                                    Bitmap.CompressFormat.PNG);
                        }
                    } catch (MalformedURLException e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            return bitmap;
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            return bitmap;
                        }
                    } catch (Error e) {
                    }

                }

            }
        } catch (Exception e) {
            return bitmap;
        }

        try {
            if (bitmap != null) {
                // Only images typed "user" are cropped to a rounded bitmap of width reqWidth; any
                // exception here, including a null imageType, leaves the unrounded bitmap.
                if (imageType.equals("user")) {
                    bitmap = UiUtils.getRoundedBitmap(bitmap, reqWidth);
                }
            }



        } catch (Exception e) {

        }

        return bitmap;
    }

    /** show Bitmap returned from async Background Task */
    protected void showBitmap(Bitmap bitmap) {

        // A task cancelled after decoding still arrives here with a bitmap, so the bitmap is
        // discarded and no stale image is drawn.
        if (isCancelled()) {
            bitmap = null;
        }

        if (imageViewRef != null && bitmap != null) {
            final ImageView imageView = imageViewRef.get();
            // The view may already have been collected; in that case the bitmap is simply not
            // shown.
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

    }


}
