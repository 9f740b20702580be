/*
 * Subclass adding one static name, loadImage, which passes the view, progress bar and URL
 * unchanged to the inherited displayImage.
 */
package com.zomato.ui.android.imageloader;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zomato.ui.android.image.ImageLoaderUtils;

/**
 * {@link ImageLoaderUtils} under the name the search results load campaign images with.
 */
public class ZImageLoader extends ImageLoaderUtils {

    public static void loadImage(ImageView imageView, ProgressBar progressBar, String url) {
        displayImage(imageView, progressBar, url);
    }
}
