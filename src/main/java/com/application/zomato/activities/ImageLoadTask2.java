package com.application.zomato.activities;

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
 * Helper class to load and set images for different {@link ImageView views} in the app.
 */
class ImageLoadTask2 extends AsyncTask<Object, Void, Object> {
    /**
     * Downloads, shapes and caches one bitmap, then sets it on the view if the view still exists.
     */
    String url = "";
    /**
     * The view is held weakly so a recycled or destroyed view is not kept alive by the task.
     */
    private WeakReference<ImageView> imageViewRef;

    // width and height of image
    private int width;
    private int height;
    boolean shouldCache;

    // Type for the image
    String imageType;
    final ExpertStoryDetails details;

    @Override
    protected Object doInBackground(Object[] param) {
        return loadBitmap(param);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }

    /**
     * Creates a new ImageLoadTask2 to load {@link Bitmap} from a URL in a
     * downstream thread.
     *
     * @param url       String, URL from which the {@link Bitmap} needs to be loaded.
     * @param view      ImageView, {@link ImageView} in which the {@link Bitmap} will be set.
     * @param type      String, type of the {@link Bitmap}. accepted values "restaurant",
     *                  "photo", "user".
     * @param width     Integer, width to which the image has to be resized.
     * @param height    Integer, Height to which the image has to be resized.
     * @param shouldUse Boolean, unused; caching is always enabled.
     */
    public ImageLoadTask2(ExpertStoryDetails details, String url, ImageView view, String type, int width, int height, boolean shouldUse) {
        super();
        this.details = details;
        this.url = url;
        imageViewRef = new WeakReference<ImageView>(view);
        this.width = width;
        this.height = height;
        // Caching is forced on; the shouldUse argument is ignored.
        shouldCache = true;
        imageType = type;
    }

    /**
     * Loads {@link Bitmap} from the task's URL.
     *
     * @param url unused task parameters
     * @return The loaded {@link Bitmap} if found, null otherwise
     */
    protected Bitmap loadBitmap(Object... url) {
        Bitmap defaultImage = null;
        Bitmap image = null;
        try {
            // If current activity is stopped, then stop image load.
            if (details.stopped)
                return null;
            if (shouldCache) {
                // Fetch image from cache
                image = AppUtils.loadCachedBitmap(this.url,
                        details.getApplicationContext());
            }
            // If image is not available in cache,
            // download, resize and cache the image
            if (image == null) {
                try {
                    AppUtils.log("image_url", this.url);
                    // Decode the bounds first, then decode a sampled bitmap
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image size, without allocating pixels, to work
                    // out the sample size.
                    options.inJustDecodeBounds = true;
                    InputStream boundsStream = (InputStream) new URL(this.url).getContent();
                    try {
                        BitmapFactory.decodeStream(boundsStream, null, options);
                    } finally {
                        boundsStream.close();
                    }
                    options.inSampleSize = AppUtils.calculateInSampleSize(options, width,
                            height);
                    options.inJustDecodeBounds = false;
                    // The URL is opened a second time because the first stream was used up by the
                    // bounds pass.
                    InputStream imageStream = (InputStream) new URL(this.url).getContent();
                    try {
                        image = BitmapFactory.decodeStream(imageStream, null, options);
                    } finally {
                        imageStream.close();
                    }
                    if (shouldCache)
                        AppUtils.cacheBitmap(this.url, image,
                                details.getApplicationContext(), Bitmap.CompressFormat.JPEG);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                }
            }
            defaultImage = image;

            // For circular images, round the bitmap before caching
            // If the type is photo or restaurant, round all corners of the bitmap
            if (defaultImage != null) {
                // Types other than "user", "restaurant" and "photo" are cached unshaped.
                if (imageType.equals("user")) {
                    defaultImage = UiUtils.getCircularBitmap(image, width);
                } else if (imageType.equals("restaurant")
                        || imageType.equals("photo")) {
                    defaultImage = UiUtils
                            .getRoundedCornerBitmap(
                                    image,
                                    details
                                            .getResources()
                                            .getDimension(
                                                    R.dimen.corner_radius));
                }
                // The shared cache is locked because many of these tasks run at once on the thread
                // pool.
                synchronized (details.app.imageCache) {
                    ((LruWeakCache) details.app.imageCache)
                            .put((Object) this.url, defaultImage);
                }
            }
        } catch (Exception e) {
            // Return what was loaded so far
        }

        return defaultImage;
    }

    /**
     * Shows {@link Bitmap} in {@link ImageView}.
     *
     * @param bitmap {@link Bitmap} to be set to the {@link ImageView}
     */
    protected void showBitmap(Bitmap bitmap) {
        // A cancelled task never sets a bitmap, so a stale image cannot overwrite a recycled view.
        if (isCancelled())
            bitmap = null;

        if (imageViewRef != null) {
            if (bitmap != null) {
                ImageView imageView = imageViewRef.get();
                if (imageView != null) {
                    // Clears the placeholder background so it does not show behind the image.
                    imageView.setBackgroundResource(0);
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
