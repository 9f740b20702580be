/*
 * Stand-in for the Konotor chat SDK's image fetcher (not served by Maven Central): shows the
 * loading image, then hands the URL to the app's image loader (universal-image-loader) when it
 * has been set up.
 */
package com.demach.konotor.asynctask.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageFetcher {

    private final int imageSize;
    private ImageCacheParams cacheParams;
    private int loadingImage;

    public ImageFetcher(Context context, int imageSize) {
        this.imageSize = imageSize;
    }

    public void addImageCache(ImageCacheParams cacheParams) {
        this.cacheParams = cacheParams;
    }

    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void loadImage(String url, ImageView view) {
        if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, view);
        }
    }
}
