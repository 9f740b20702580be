/*
 * Static wrapper that passes the image view, progress bar and URL unchanged to
 * ImageLoaderUtils.displayImage.
 */
package com.zomato.ui.android.image;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * {@link ImageLoaderUtils#displayImage(ImageView, ProgressBar, String)} under the name the
 * restaurant page loads its images with.
 */
public final class ImageLoader {

    /**
     * No instances; only the static call is used.
     */
    private ImageLoader() {
    }

    public static void load(ImageView imageView, ProgressBar progressBar, String url) {
        ImageLoaderUtils.displayImage(imageView, progressBar, url);
    }
}
