/*
 * Loads an image for the user page off the UI thread and shows it in an ImageView. loadBitmap
 * first tries AppUtils' bitmap cache; otherwise it downloads the image, downsamples it and caches
 * it. It then rounds the bitmap according to type and stores it in the shared
 * fragment.app.imageCache. onPreExecute and showBitmap toggle a ProgressBar expected as the third
 * child of the image's parent.
 */
package com.application.zomato.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.common.UiUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

class ImageLoadTask3 extends AsyncTask<Object, Void, Bitmap> {
    String url;
    boolean useCache;
    private int height;
    private int width;

    /**
     * Held weakly so the task does not keep the view alive; it may read null by the time the
     * result arrives.
     */
    private WeakReference<ImageView> imageViewRef;

    String type;
    final UserPageFragment fragment;
    public ImageLoadTask3(UserPageFragment userPageFragment, String url, ImageView imageView, int width, int height, boolean cache, final String type) {
        this.fragment = userPageFragment;
        this.url = "";
        this.url = url;
        this.imageViewRef = new WeakReference(imageView);
        this.width = width;
        this.height = height;
        this.useCache = true;
        this.type = type;
    }
    @Override
    protected void onPreExecute() {
        // The spinner is shown only when the parent is a ViewGroup whose child at index 2 is a
        // ProgressBar; other layouts are left as they are.
        if(imageViewRef!=null) {
            ImageView imageView = imageViewRef.get();
            if(imageView!=null) {
                if (imageView.getParent() != null && imageView.getParent() instanceof ViewGroup) {
                    if (((ViewGroup) imageView.getParent()).getChildAt(2) != null) {
                        if (((ViewGroup) imageView.getParent()).getChildAt(2) instanceof ProgressBar) {
                            ((ViewGroup) imageView.getParent()).getChildAt(2).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        super.onPreExecute();
    }

    protected Bitmap loadBitmap(Object... params) {
        Bitmap bitmap = null;
        // The cache key joins URL and type, so the same URL loaded as "user" and as "restaurant"
        // gets separate entries, each with its own rounding.
        String key = this.url + this.type;
        try {
            // While the fragment's thumbnail is updating, only the header's user_image view may
            // load; requests for any other view return null at once.
            if(fragment.thumbUpdating && imageViewRef.get()!=fragment.headerView.findViewById(R.id.user_image))
                return null;

            if (this.useCache)
                bitmap = AppUtils.loadCachedBitmap(key, fragment.activity.getApplicationContext());
        } catch (Exception e) {
            return bitmap;
        }
        if (bitmap == null) {
            // Failures while downloading, decoding or caching, including Errors, are caught here
            // so the task still returns a result.
            try {
                try {
                    // In the two-pass decode, the first pass reads only the dimensions, so
                    // inSampleSize can be chosen for width and height before any pixels are
                    // allocated.
                    BitmapFactory.Options ops = new BitmapFactory.Options();
                    ops.inJustDecodeBounds = true;

                    InputStream boundsStream = (InputStream) new URL(url).getContent();
                    try {
                        BitmapFactory.decodeStream(boundsStream, null, ops);
                    } finally {
                        boundsStream.close();
                    }
                    ops.inSampleSize = AppUtils.calculateInSampleSize(ops, this.width, this.height);
                    ops.inJustDecodeBounds = false;
                    // The first stream was consumed and closed, so the URL is opened again for the
                    // full decode.
                    InputStream imageStream = (InputStream) new URL(url).getContent();
                    try {
                        bitmap = BitmapFactory.decodeStream(imageStream, null, ops);
                    } finally {
                        imageStream.close();
                    }

                    if (this.useCache) {
                        AppUtils.cacheBitmap(key, bitmap,
                                fragment.activity.getApplicationContext(),
                                Bitmap.CompressFormat.JPEG);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error E) {}
            } catch (Exception e) {
                return bitmap;
            }
        }
        try {
            if (bitmap != null) {
                // "user" and "userlarge" are rounded with this.width and "restaurant" with the
                // corner_radius dimension; any other type is left unrounded.
                if (this.type.equals("user"))
                    bitmap = UiUtils.getRoundedBitmap(bitmap, this.width);
                else if (this.type.equals("restaurant"))
                    bitmap = UiUtils.getRoundedBitmap(bitmap, this.fragment.activity.getResources().getDimension(R.dimen.corner_radius));
                else if (this.type.equals("userlarge"))
                    bitmap = UiUtils.getRoundedBitmap(bitmap, this.width);

                // Locked because this put runs on a background thread while other code, such as
                // LargeImageLoadTask.showBitmap, writes the same cache.
                synchronized (fragment.app.imageCache) {
                        fragment.app.imageCache.put(key, bitmap);
                }
            }
        } catch (Exception e) {}
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
         if(this.fragment.isAdded()) {
             // A cancelled task shows nothing, even if loading succeeded.
             if (isCancelled()) {
                 bitmap = null;
             }

             if (imageViewRef != null && bitmap != null) {
                 ImageView imageView = imageViewRef.get();
                 if (imageView != null) {
                     imageView.setImageBitmap(bitmap);
                     // The spinner is hidden only after an image has been set.
                     if (imageView.getParent() != null && imageView.getParent() instanceof ViewGroup) {
                         if (((ViewGroup) imageView.getParent()).getChildAt(2) != null) {
                             if (((ViewGroup) imageView.getParent()).getChildAt(2) instanceof ProgressBar) {
                                 ((ViewGroup) imageView.getParent()).getChildAt(2).setVisibility(View.GONE);
                             }
                         }
                     }
                 }
             }
         }
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }
}
