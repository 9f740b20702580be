/*
 * Loads the profile's large image off the UI thread into an ImageView, using AppUtils' bitmap
 * cache keyed by the URL alone, and rounds it when size is "userlarge". On the UI thread,
 * showBitmap sets the image, puts it in the shared fragment.app.imageCache and refreshes the feed
 * adapter. It then records the URL on fragment.user as the large image.
 */
package com.application.zomato.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.common.UiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

class LargeImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
    String url;
    String fallbackUrl;
    String largeImageUrl;
    boolean useCache;
    private int height;
    private int width;
    private WeakReference<ImageView> imageViewRef;
    String size;
    final UserPageFragment fragment;
    public LargeImageLoadTask(UserPageFragment userPageFragment, String url, String fallbackUrl, ImageView imageView, int width, int height, boolean cache, final String size) {
        this.fragment = userPageFragment;
        this.url = "";
        this.fallbackUrl = "";
        this.largeImageUrl = "";
        this.url = url;
        this.largeImageUrl = fragment.user.get_large_image();
        this.fallbackUrl = fallbackUrl;
        this.imageViewRef = new WeakReference(imageView);
        this.width = width;
        this.height = height;
        this.useCache = true;
        this.size = size;
    }

    protected Bitmap loadBitmap(Object... params) {
        Bitmap bitmap = null;
        try {
            // Same rule as ImageLoadTask3: during a thumbnail update, only the header's user_image
            // view is served.
            if(fragment.thumbUpdating && imageViewRef.get()!=fragment.headerView.findViewById(R.id.user_image))
                return null;

            // The key here is the bare URL, so this task shares cache entries with any other
            // loader that uses the same URL as its key.
            if (this.useCache)
                bitmap = AppUtils.loadCachedBitmap(this.url, fragment.activity.getApplicationContext());
        } catch (Exception e) {
            return bitmap;
        }
        if (bitmap == null) {
            // Only MalformedURLException and IOException are logged; other exceptions reach the
            // outer catch and return the current bitmap, which is null unless decoding already
            // succeeded.
            try {
                try {
                    BitmapFactory.Options ops = new BitmapFactory.Options();
                    // A bounds-only pass chooses inSampleSize before the full decode; the URL is
                    // fetched twice because the first stream is consumed.
                    ops.inJustDecodeBounds = true;

                    InputStream boundsStream = (InputStream) new URL(this.url).getContent();
                    try {
                        BitmapFactory.decodeStream(boundsStream, null, ops);
                    } finally {
                        boundsStream.close();
                    }
                    ops.inSampleSize = AppUtils.calculateInSampleSize(ops, this.width, this.height);
                    ops.inJustDecodeBounds = false;
                    InputStream imageStream = (InputStream) new URL(this.url).getContent();
                    try {
                        bitmap = BitmapFactory.decodeStream(imageStream, null, ops);
                    } finally {
                        imageStream.close();
                    }

                    if (this.useCache) {
                        AppUtils.cacheBitmap(this.url, bitmap,
                                fragment.activity.getApplicationContext(),
                                Bitmap.CompressFormat.JPEG);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                return bitmap;
            }
        }
        try {
            if (bitmap != null) {
                // Only size "userlarge" is rounded, using this.width; other sizes are returned as
                // decoded.
                if (this.size.equals("userlarge"))
                    bitmap = UiUtils.getRoundedBitmap(bitmap, this.width);
            }
        } catch (Exception e) {}
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
         // Everything below is skipped once the fragment is detached.
         if(fragment.isAdded()) {
             if (imageViewRef != null && bitmap != null) {
                 ImageView imageView = imageViewRef.get();
                 if (imageView != null) {
                     imageView.setImageBitmap(bitmap);
                 }
             }

             // A successful load also redraws the profile feed through the activity adapter.
             if (bitmap != null) {
                 // Stored on the UI thread under the same lock that ImageLoadTask3 takes from its
                 // background thread.
                 synchronized (fragment.app.imageCache) {
                     fragment.app.imageCache.put(this.url, bitmap);
                 }
                 // refresh profile feed page
                 if (fragment.activityAdapter != null)
                     fragment.activityAdapter.notifyDataSetChanged();
             }
             // The URL is recorded as the user's large image whether or not a bitmap was loaded.
             fragment.user.setLargeImage(url);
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
