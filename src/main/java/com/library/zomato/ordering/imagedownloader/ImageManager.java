/*
 * The entry point is setImageFromUrl. The OrderSDK supplies the memory cache, and the activity
 * supplies resources for the placeholder drawable. The screen pushes its scroll state in through
 * setScrollState, and a change from fling to idle calls ImageScrollListener back.
 */
package com.library.zomato.ordering.imagedownloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

/**
 * Loads the images of a screen's lists: from the memory cache when it has them, otherwise with a
 * GetImage task bound to the view (tasks are held while the list flings and listed in
 * getImageArray until they finish).
 */
public class ImageManager {

    /**
     * Each task is added before it starts. Within this class a task is removed only when the
     * executor rejects it.
     */
    public final ArrayList<GetImage> getImageArray = new ArrayList<GetImage>();

    private final OrderSDK orderSDK;
    private final ImageScrollListener scrollListener;
    private final Activity activity;
    private final ImageUtils imageUtils = new ImageUtils();
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public ImageManager(OrderSDK orderSDK, ImageScrollListener scrollListener, Activity activity) {
        this.orderSDK = orderSDK;
        this.scrollListener = scrollListener;
        this.activity = activity;
    }

    public int getScrollState() {
        return scrollState;
    }

    /** Back to idle after a fling: the lists redraw, so the images left out get loaded. */
    public void setScrollState(int scrollState) {
        int previous = this.scrollState;
        this.scrollState = scrollState;
        // Only FLING straight to IDLE notifies; TOUCH_SCROLL to IDLE, or IDLE repeated, does not.
        if (previous == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && scrollListener != null) {
            scrollListener.notifyDataSetForImages();
        }
    }

    /**
     * Shows the image of a url in the view: the placeholder bitmap first, then the cached image or
     * the one a new task loads (rounded when asked).
     */
    public void setImageFromUrl(String url, Bitmap placeholder, ImageView imageView, String type,
                                int width, int height, boolean toBeRounded) {
        if (imageView == null || url == null || url.trim().length() == 0) {
            return;
        }
        // The tag is set before the cache lookup, so a recycled view carries the latest url even
        // on a cache hit.
        imageView.setTag(url);
        // The cache is keyed by the url as getImprovisedUrl adjusts it for the type; a null cache
        // counts as a miss.
        Bitmap cached = orderSDK.cache == null ? null : orderSDK.cache.get(imageUtils.getImprovisedUrl(url, type));
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        GetImage current = imageUtils.getBitmapWorkerTask(imageView);
        // If the same url is already loading into this view, it is left alone, so rebinding a row
        // does not restart the load.
        if (current != null && url.equals(current.url)) {
            return;
        }
        if (current != null) {
            current.cancel(true);
        }
        GetImage task = new GetImage(url, imageView, width, height, true, toBeRounded, type, orderSDK, this);
        // The AsyncDrawable ties the task to the view, which is how getBitmapWorkerTask finds that
        // task on the next call.
        imageView.setImageDrawable(new AsyncDrawable(activity.getResources(), placeholder, task));
        getImageArray.add(task);
        try {
            task.executeOnExecutor(ZUtil.THREAD_POOL_EXECUTOR_IMAGE);
        } catch (RejectedExecutionException e) {
            // A rejected task never runs, so it leaves the list at once and the view keeps the
            // placeholder.
            getImageArray.remove(task);
        }
    }
}
