/*
 * Loads one bitmap for an ImageView on a background thread. It first tries the disk cache, then
 * downloads and downsamples the image, and it shows the result only if the view still wants that
 * URL. The sibling ProgressBar at child index 1 of a RelativeLayout parent is shown before the
 * load and hidden after the bitmap is set. The owning FeedAdapter2 supplies the context, the
 * scroll state, the memory image cache and the tagOf lookup that links each view to its current
 * task.
 */
package com.application.zomato.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.common.UiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

class ImageLoadTask2 extends AsyncTask<Void, Void, Bitmap> implements Cloneable {
    final FeedAdapter2 owner;
    boolean cacheEnabled;
    int width;
    int height;
    /**
     * Both URLs are compared in showBitmap against the task tagged on the view to detect recycled
     * views; an empty url marks a load that failed or was set aside.
     */
    String url;
    String previousUrl;
    /**
     * A weak reference, so a pending task does not keep a discarded view alive.
     */
    WeakReference<ImageView> imageViewRef;
    boolean rounded;
    String imageType;
    private String cacheKey;

    public ImageLoadTask2(FeedAdapter2 a, String url, ImageView imageView, int width, int height, boolean cacheEnabled, boolean rounded, String type) {
        this.url = "";
        this.previousUrl = "";
        this.owner = a;
        this.url = url;
        this.imageViewRef = new WeakReference<>(imageView);
        this.width = width;
        this.height = height;
        this.cacheEnabled = cacheEnabled;
        this.rounded = false;
        this.imageType = type;
        this.cacheKey = this.cacheKey;
        // The view's layout size is fixed to the requested size before any bitmap arrives.
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
    }

    @Override
    protected void onPreExecute() {
        if (this.imageViewRef != null) {
            ImageView imageView = this.imageViewRef.get();
            // The spinner is shown only when the parent is a RelativeLayout with a ProgressBar as
            // its second child; otherwise nothing changes.
            if (!(imageView == null || imageView.getParent() == null || !(imageView.getParent() instanceof RelativeLayout) || ((ViewGroup) imageView.getParent()).getChildAt(1) == null)) {
                if ((((ViewGroup) imageView.getParent()).getChildAt(1) instanceof ProgressBar)) {
                    ((ViewGroup) imageView.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
                }
            }
        }
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap = null;
        try {
            // While the owner's scrollState is 2, no cache or network work is done and
            // onPostExecute receives null.
            if (this.owner.scrollState == 2) return null;
            if (this.cacheEnabled) {
                // The cache key is the URL with the photo type appended; the same key is used for
                // the disk write below and the memory cache put in showBitmap.
                bitmap = AppUtils.loadCachedBitmap(this.owner.appendPhotoType(this.url, this.imageType), this.owner.context);
            } else {
                bitmap = null;
            }
            if (bitmap != null) return bitmap;
        } catch (Exception e) {
            // A failure while reading the cache returns null and skips the download.
            return bitmap;
        }
        InputStream openStream = null;
        try {
            // First pass only reads the bounds to pick a sample size, second pass decodes
            Options options = new Options();
            options.inJustDecodeBounds = true;
            AppUtils.log("getimage - doInBackground - url", this.url);
            openStream = new URL(this.url).openStream();
            BitmapFactory.decodeStream(openStream, null, options);
            openStream.close();
            // The bounds pass consumes the stream, so the URL is opened a second time to decode
            // the pixels. The first stream is closed above and the second in finally.
            openStream = new URL(this.url).openStream();
            // The sample size comes from the bounds read in the first pass and the requested width
            // and height.
            options.inSampleSize = AppUtils.calculateInSampleSize(options, this.width, this.height);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(openStream, null, options);
            if (this.cacheEnabled) {
                AppUtils.cacheBitmap(this.owner.appendPhotoType(this.url, this.imageType), bitmap, this.owner.context, Bitmap.CompressFormat.JPEG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e7) {
            // When memory runs out, the app's whole memory image cache is cleared, and whatever
            // bitmap holds, usually null, is returned.
            this.owner.app.imageCache.clear();
            e7.printStackTrace();
        } finally {
            if (openStream != null) {
                try {
                    openStream.close();
                } catch (IOException e5) {
                } catch (Exception e6) {
                }
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    /**
     * Runs on the UI thread. A cancelled task is treated the same as a null bitmap. A bitmap is
     * put into the memory cache and, when scrollState is 0, set on the view. A null bitmap marks
     * the view's task as failed.
     */
    protected void showBitmap(Bitmap bitmap) {
    if (this.owner.context != null) {
        Bitmap roundedBmp = null;
        if (!isCancelled()) {
            roundedBmp = bitmap;
        }
        if (roundedBmp != null) {
            if (this.rounded) {
                if (this.imageType.equals("photos") || this.imageType.equals("photo")) {
                    roundedBmp = UiUtils.getRoundedBitmap(roundedBmp, this.owner.context.getResources().getDimension(R.dimen.corner_radius_four));
                } else if (this.imageType.equals("restaurant")) {
                    roundedBmp = UiUtils.getRoundedBitmap(roundedBmp, this.owner.context.getResources().getDimension(R.dimen.corner_radius));
                } else if (this.imageType.equals("photo_checkin")) {
                    roundedBmp = UiUtils.getRoundedBitmap(roundedBmp, this.owner.context.getResources().getDimension(R.dimen.corner_radius_four));
                }
            }
            // The memory cache entry is stored even when the view is later found to belong to
            // another URL.
            this.owner.app.imageCache.put(this.owner.appendPhotoType(this.url, this.imageType), roundedBmp);
        } else if (this.imageViewRef != null) {
            ImageView imageView = this.imageViewRef.get();
            ImageLoadTask2 currentTask = this.owner.tagOf(imageView);
            if (currentTask != null) {
                if (currentTask.previousUrl.equals("")) {
                    currentTask.previousUrl = new String(currentTask.url);
                }
                currentTask.url = "";
            }
        }
        if (this.imageViewRef != null && roundedBmp != null) {
            ImageView imageView = this.imageViewRef.get();
            if (imageView != null && this.owner.scrollState == 0) {
                ImageLoadTask2 currentTask = this.owner.tagOf(imageView);
                // This guards against recycled rows. For example, if the view's task has url ""
                // and previousUrl equal to this url, the check matches and the bitmap is shown; a
                // different URL only logs.
                if (this.url.equals("") || currentTask == null || !(currentTask.url.equals(this.url) || currentTask.previousUrl.equals(this.url))) {
                    AppUtils.log("getimagearray-imageview", "wrong bitmap");
                } else {
                    // The drawable carries a new task for the same URL with caching enabled, built
                    // from this task's settings.
                    ImageLoadTask2 reloadTask = new ImageLoadTask2(this.owner, this.url, imageView, this.width, this.height, true, this.rounded, this.imageType);
                    ImageLoadDrawable imageLoadDrawable = new ImageLoadDrawable(this.owner, this.owner.context.getResources(), roundedBmp, reloadTask);
                    if (imageView.getVisibility() != View.VISIBLE) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    imageView.setImageDrawable(imageLoadDrawable);
                    // The background resource is cleared once a real image is set.
                    imageView.setBackgroundResource(0);
                    if (!(imageView == null || imageView.getParent() == null || !(imageView.getParent() instanceof RelativeLayout) || ((ViewGroup) imageView.getParent()).getChildAt(1) == null)) {
                        if ((((ViewGroup) imageView.getParent()).getChildAt(1) instanceof ProgressBar)) {
                            ((ViewGroup) imageView.getParent()).getChildAt(1).setVisibility(View.GONE);
                        }
                    }
                }
                // This task leaves the owner's cachedTags whether or not the bitmap was shown.
                this.owner.cachedTags.remove(this);
            } else if (imageView != null) {
                ImageLoadTask2 currentTask = this.owner.tagOf(imageView);
                if (currentTask != null) {
                    currentTask.previousUrl = new String(currentTask.url);
                    currentTask.url = "";
                }
            } else if (imageView == null) {
                AppUtils.log("getimagearray-imageview", "null");
            }
        }

    }
}

}
