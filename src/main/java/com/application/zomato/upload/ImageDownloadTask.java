/*
 * Shows a scaled-down bundled image, downloads the real one off the main thread, then crossfades
 * to it. onPreExecute decodes the drawable into the main view. doInBackground fetches the URL
 * twice, once for bounds and once for pixels, and caches the result on disk. onPostExecute puts
 * the download in the thumbnail view and fades the main view out, after which
 * FadeOutAnimatorListener removes it. Views are held through WeakReference, and page.isDestroyed
 * stops both the download and the display for a closed page.
 */
package com.application.zomato.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap> {

    final CheckedInRestaurantPage page;
    String imageUrl;
    int reqHeight;
    int reqWidth;
    /**
     * Package-visible because FadeOutAnimatorListener sets it to null when the fade ends;
     * onBitmapLoaded checks for that null.
     */
    WeakReference<ImageView> imageView;
    private WeakReference<ImageView> thumbnailView;

    public ImageDownloadTask(CheckedInRestaurantPage page, ImageView mainView,
            ImageView thumbnailView, String imageUrl, int reqWidth,
            int reqHeight) {
        this.page = page;
        this.imageUrl = imageUrl;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        imageView = new WeakReference<ImageView>(mainView);
        this.thumbnailView = new WeakReference<ImageView>(thumbnailView);
    }

    @Override
    protected void onPreExecute() {
        ImageView im = imageView.get();
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the drawable's dimensions without allocating pixels, so a
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(page.getResources(),
                    R.drawable.obp_image, options);
            options.inSampleSize = AppUtils.calculateInSampleSize(options, reqWidth,
                    reqHeight);
            options.inJustDecodeBounds = false;
            // RGB_565 stores two bytes per pixel instead of four, halving the memory at the cost
            // of transparency.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeResource(page.getResources(),
                    R.drawable.obp_image, options);
            if (imageView != null && bitmap != null && im != null) {
                im.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
            // If even the scaled decode runs out of memory, the unscaled drawable is tried, and if
            // that also fails, a plain black background is used.
            if (im != null) {
                try {
                    im.setImageDrawable(page.getResources().getDrawable(
                            R.drawable.obp_image));
                } catch (OutOfMemoryError e2) {
                    im.setBackgroundColor(page.getResources().getColor(
                            R.color.color_absolute_black));
                }
            }
        }
        super.onPreExecute();

    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap = null;
        // A destroyed page gets null without any network access, and onBitmapLoaded ignores
        // results for it anyway.
        if (page.isDestroyed) {
            return bitmap;
        }
        AppUtils.log("url: ", imageUrl);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds decode reads through this stream, so the pixel decode below opens a
            // second connection to the same URL.
            InputStream boundsStream = (InputStream) new URL(imageUrl).getContent();
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                // Closed in finally so the connection is released even if the decode throws.
                boundsStream.close();
            }
            options.inSampleSize = AppUtils.calculateInSampleSize(options, reqWidth,
                    reqHeight);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            InputStream imageStream = (InputStream) new URL(imageUrl).getContent();
            try {
                bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            } finally {
                imageStream.close();
            }
            AppUtils.cacheBitmap(imageUrl, bitmap, page
                    .getApplicationContext(), Bitmap.CompressFormat.JPEG);
        } catch (Exception e) {
            // Network and decode failures are logged, and whatever bitmap was assigned so far is
            // returned, null if the second decode never finished.
            e.printStackTrace();
        } catch (OutOfMemoryError e1) {
            // On running out of memory, the app's shared in-memory cache is emptied to free space;
            // this attempt returns what it had, usually null.
            page.zomatoApp.imageCache.clear();
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }

    /**
     * Runs on the main thread through onPostExecute. It needs the page alive, both references set,
     * a non-null bitmap and neither view collected; otherwise the placeholder stays as it is.
     */
    protected void onBitmapLoaded(Bitmap bitmap) {
        if (!page.isDestroyed) {
            if (null != imageView && null != thumbnailView && bitmap != null) {
                ImageView im = imageView.get();
                ImageView thumb = thumbnailView.get();
                if (im != null && thumb != null) {
                    thumb.setImageBitmap(bitmap);
                    ViewPropertyAnimator animator = im.animate();
                    // Fades the main view to fully transparent over 300 ms. Setting the listener
                    // afterwards still works because ViewPropertyAnimator starts on the next
                    // frame.
                    animator.alpha(0.0f).setDuration(300);
                    animator.setListener(new FadeOutAnimatorListener(this, im));
                }
            }
        }
    }
}
