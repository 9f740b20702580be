/*
 * Loads a bitmap for an ImageView in the background. It first tries a disk cache, then a two-pass
 * network decode, and puts successful results into the shared memory cache. The ImageView is held
 * through a weak reference. An ImageView can have a "current" task, found through ImageUtils and
 * an attached AsyncDrawable. That current task's url and url2 fields decide whether a result still
 * belongs to the view. On failure, url is moved into url2 and then blanked. On success while
 * scrolling is idle, the bitmap is wrapped in an AsyncDrawable and the task is removed from
 * imgManager.getImageArray.
 */
package com.library.zomato.ordering.imagedownloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

public class GetImage extends AsyncTask<Void, Void, Bitmap> implements Cloneable {

    /**
     * This url is compared with the ImageView's tag and with other tasks' url fields. url2 keeps
     * an earlier url after url has been blanked, so the check at 307 can still match it.
     */
    String url = "";
    String url2 = "";

    private ImageManager imgManager;
    /**
     * A weak reference so the task does not keep the view alive. By the time of onPostExecute,
     * get() may return null.
     */
    public WeakReference<ImageView> imageViewReference;
    /**
     * Width and height are the requested size used for sampling and scaling. For types other than
     * photo and restaurant, width is also passed to getRoundedCornerBitmap.
     */
    public int width;
    public int height;
    boolean useDiskCache;
    boolean toBeRounded;
    public String type;
    private OrderSDK orderSDK;
    private ImageUtils imageUtils;

    public GetImage(String url, ImageView imageView, int width, int height,
            boolean useDiskCache, boolean toBeRounded, String type, OrderSDK orderSDK, ImageManager imgManager) {
        imageViewReference = new WeakReference<>(imageView);
        this.width = width;
        this.height = height;
        this.useDiskCache = useDiskCache;
        this.toBeRounded = toBeRounded;
        this.type = type;
        this.orderSDK = orderSDK;
        this.imgManager = imgManager;
        this.imageUtils = new ImageUtils();
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        if (imageViewReference != null) {
            ImageView imageView = imageViewReference.get();
            // By convention, the loading indicator is the second child (index 1) of the image
            // view's parent. It is shown only if it is a ProgressBar.
            if (imageView != null && imageView.getParent() != null
                    && imageView.getParent() instanceof ViewGroup
                    && ((ViewGroup) imageView.getParent()).getChildAt(1) != null
                    && ((ViewGroup) imageView.getParent()).getChildAt(1) instanceof ProgressBar) {
                ((ViewGroup) imageView.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
            }
        }
        super.onPreExecute();
    }

    // Decode image in background.
    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap = null;
        try {
            // During a fling, the task returns null without touching disk or network.
            // onPostExecute then takes the failure path.
            if (imgManager.getScrollState() == AbsListView.OnScrollListener.SCROLL_STATE_FLING)//SHOW NO IMAGES
                return null;

            if (useDiskCache) {
                // The disk key is the "improvised" url for this type. The same key is used for the
                // memory cache at 290.
                bitmap = ZUtil.getBitmapFromDisk(imageUtils.getImprovisedUrl(url, type),
                        orderSDK.getMainApplicationContext());
            }
            if (bitmap != null) {
                return bitmap;
            } else {
                InputStream is = null;
                try {
                    // First decode with inJustDecodeBounds=true to check
                    // dimensions
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // The first pass only reads the image dimensions into options and produces no
                    // bitmap. The consumed stream cannot be rewound, so a second connection is
                    // opened for the real decode.
                    options.inJustDecodeBounds = true;
                    URL url1 = new URL(url);
                    URLConnection connection = url1.openConnection();
                    // Test builds add a Basic Authorization header to both connections.
                    if (OrderSDK.getInstance().isTestBuild()) {
                        connection.setRequestProperty("Authorization",
                                "Basic " + Base64.encodeToString("USERNAME:PASSWORD".getBytes(), Base64.NO_WRAP));
                    }

                    is = connection.getInputStream();
                    BitmapFactory.decodeStream(is, null, options);
                    is.close();

                    // Try to decode image

                    connection = new URL(url).openConnection();
                    if (OrderSDK.getInstance().isTestBuild()) {
                        connection.setRequestProperty("Authorization",
                                "Basic " + Base64.encodeToString("USERNAME:PASSWORD".getBytes(), Base64.NO_WRAP));
                    }
                    is = connection.getInputStream();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // The sample size is computed from the measured bounds and the requested size.
                    // An inSampleSize of 2 halves each dimension of the decoded bitmap.
                    options.inSampleSize = ZUtil.calculateInSampleSize(options, width,
                            height);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                    // Only restaurant images may be scaled to exactly width×height, without
                    // filtering.
                    if(type.equals("restaurant") && ZUtil.shouldScaleDownBitmap(orderSDK.getMainApplicationContext(), bitmap)) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    }
                    if (useDiskCache) {
                        // The result is stored as PNG under the same key that the disk lookup
                        // uses.
                        ZUtil.writeBitmapToDisk(
                                imageUtils.getImprovisedUrl(url, type), bitmap,
                                orderSDK.getMainApplicationContext(),
                                Bitmap.CompressFormat.PNG);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError oom) {
                    // Running out of memory clears orderSDK.cache to free space. The method then
                    // returns whatever bitmap currently holds. This catch must come before the
                    // Error catch because OutOfMemoryError is a subclass of Error.
                    orderSDK.cache.clear();
                    oom.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                } finally {
                    // Closes the second stream. The first stream was closed right after the bounds
                    // pass.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    } catch (Exception e) {
                    }
                }
            }

            return bitmap;
        } catch (Exception e) {
            // Catches failures outside the download block, such as the scroll-state or disk
            // lookup, and returns the bitmap as it stands.
            return bitmap;

        }
    }

    // Once complete, see if ImageView is still around and set bitmap.
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Without orderSDK there is no context or cache, so the result is dropped.
        if(orderSDK == null){
            return;
        }
        if (isCancelled()) {
            // A cancelled result is discarded and handled like a failed load.
            bitmap = null;
        }

        if (imageViewReference != null && bitmap != null) {
            final ImageView imageView = imageViewReference.get();
            // Guards against recycled views. If the view's tag changed from url A to url B while A
            // loaded, A's bitmap is not set here.
            if (imageView != null && imageView.getTag() != null
                    && imageView.getTag().equals(url)) {
                imageView.setImageBitmap(bitmap);
                // Clears any placeholder background once the real image is set.
                imageView.setBackgroundResource(0);
                if (imageView.getParent() != null && imageView.getParent() instanceof ViewGroup
                        && ((ViewGroup) imageView.getParent()).getChildAt(1) != null
                        && ((ViewGroup) imageView.getParent()).getChildAt(1) instanceof ProgressBar) {
                ((ViewGroup) imageView.getParent()).getChildAt(1).setVisibility(View.GONE);
            }
            }
        }

        if (bitmap != null) {
            // Rounding happens after the unrounded bitmap was set at 261. The rounded version goes
            // to the cache and to the AsyncDrawable at 313. The corner radius is
            // corner_radius_small for photo and photos, ordersdk_corner_radius for restaurant, and
            // width for any other type.
            if (toBeRounded) {
                if (type.equals("photos")
                        || type.equals("photo")) {
                    bitmap = ZUtil
                            .getRoundedCornerBitmap(
                                    bitmap,
                                    orderSDK.getMainApplicationContext().getResources()
                                            .getDimension(R.dimen.corner_radius_small));
                } else if (type.equals("restaurant")) {
                    bitmap = ZUtil
                            .getRoundedCornerBitmap(
                                    bitmap,
                                    orderSDK.getMainApplicationContext().getResources()
                                            .getDimension(R.dimen.ordersdk_corner_radius));
                } else {
                    bitmap = ZUtil.getRoundedCornerBitmap(bitmap, width);
                }
            }
            // Cached under the same key as the disk copy.
            orderSDK.cache.put(imageUtils.getImprovisedUrl(url, type), bitmap);
        }else if (imageViewReference != null) {
            // This is the failure path. The task currently attached to the view, which may not be
            // this one, has its url copied into url2 if url2 is still empty, and then its url is
            // blanked. After that, url-equality checks against that task no longer match.
            final ImageView imageView = imageViewReference.get();
            GetImage bitmapWorkerTask = imageUtils.getBitmapWorkerTask(imageView);
            // Keep the failed url aside so the task is no longer matched
            if (bitmapWorkerTask != null) {
                if (bitmapWorkerTask.url2.equals("")) {
                    bitmapWorkerTask.url2 = new String(bitmapWorkerTask.url);
                }
                bitmapWorkerTask.url = "";
            }
        }

        if (imageViewReference != null && bitmap != null ) {
            final ImageView imageView = imageViewReference.get();
            // Scroll state 0 is SCROLL_STATE_IDLE, so the drawable is replaced only when the list
            // is not scrolling.
            if (imageView != null && imgManager.getScrollState() == 0) {
                final GetImage bitmapWorkerTask = imageUtils.getBitmapWorkerTask(imageView);
                // Requires a non-empty url that matches either the url or the url2 of the view's
                // current task.
                if (!url.equals("")
                        && bitmapWorkerTask != null
                        && (bitmapWorkerTask.url.equals(url) || bitmapWorkerTask.url2.equals(url))) {

                    // This task is constructed but not executed. It only serves as the owning task
                    // stored inside the new AsyncDrawable, with disk caching enabled.
                    GetImage task = new GetImage(url, imageView, width, height, true,
                            toBeRounded, type, orderSDK, imgManager);
                    final AsyncDrawable downloadedDrawable = new AsyncDrawable(orderSDK
                            .getMainApplicationContext().getResources(), bitmap,task);
                    imageView.setImageDrawable(downloadedDrawable);
                    imageView.setBackgroundResource(0);
                    
                } else {
                    ZUtil.ZLog("getimagearray-imageview", "wrong bitmap");
                }
                // This task is removed from getImageArray only in the idle branch.
                imgManager.getImageArray.remove(this);
            } else if (imageView != null) {
                // If the list is still scrolling, the view's current task has url moved into url2
                // unconditionally, overwriting any earlier url2. Its url is then blanked.
                GetImage bitmapWorkerTask = imageUtils.getBitmapWorkerTask(imageView);
                if (bitmapWorkerTask != null) {
                    bitmapWorkerTask.url2 = new String(bitmapWorkerTask.url);
                    bitmapWorkerTask.url = "";
                }
            } else if (imageView == null) {
                ZUtil.ZLog("getimagearray-imageview", "null");
            }

        }
    }
}
