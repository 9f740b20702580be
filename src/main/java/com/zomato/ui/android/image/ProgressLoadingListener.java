/*
 * Adapts Universal Image Loader's listener to ImageLoadingCallback, dropping the URI, and shows a
 * progress bar while a load runs. The callback is invoked before the bar changes, and either may
 * be null.
 */
package com.zomato.ui.android.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

class ProgressLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    private ImageLoadingCallback listener = null;
    ProgressBar progressBar = null;

    public ProgressLoadingListener(ImageLoadingCallback listener, ProgressBar progressBar) {
        this.listener = listener;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (listener != null) {
            listener.onLoadingStarted(view);
        }
        // A bar that is GONE is left alone, so only a visible or invisible bar is shown here.
        if(progressBar != null && progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        if (listener != null) {
            listener.onLoadingFailed(view, failReason);
        }
        if(progressBar != null && progressBar.getVisibility() != View.GONE) {
            // Failure, completion and cancellation all hide the bar as GONE, and a later load
            // through the same bar then leaves it hidden because of the start check.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (listener != null) {
            listener.onLoadingComplete(view, loadedImage);
        }
        if(progressBar != null && progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (listener != null) {
            listener.onLoadingCancelled(view);
        }
        if(progressBar != null && progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }

}
