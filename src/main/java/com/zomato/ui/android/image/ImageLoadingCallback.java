package com.zomato.ui.android.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Lifecycle events for a single image display request.
 */
public interface ImageLoadingCallback {

    /**
     * Is called when image loading task first starts
     *
     * @param view View for which image loading task has started
     */
    void onLoadingStarted(View view);

    /**
     * Is called when an error occurs during image loading
     *
     * @param view       View for which image loading task has failed
     * @param failReason The reason why image loading has failed
     */
    void onLoadingFailed(View view, com.nostra13.universalimageloader.core.assist.FailReason failReason);

    /**
     * Is called when image is loaded successfully (and displayed in View if one was specified)
     *
     * @param view       View for which image loading task has completed
     * @param loadedImage Bitmap of loaded and decoded image
     */
    void onLoadingComplete(View view, Bitmap loadedImage);

    /**
     * Is called when image loading task was cancelled
     *
     * @param view View for which image loading task was cancelled
     */
    void onLoadingCancelled(View view);

}
