/*
 * Wraps the shared Universal Image Loader singleton: initialize configures it, five preset option
 * sets are built once when the class loads, and every displayImage overload funnels into the
 * nine-argument form. That form picks a preset by option code, copies it, and overrides the
 * loading and failure drawables when they are given. It then loads through a
 * ProgressLoadingListener that drives an optional progress bar and callback. -Integer.MAX_VALUE
 * marks a drawable id as not given.
 */
package com.zomato.ui.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zomato.ui.android.ColorResources;

import java.io.File;
import java.util.Collection;

public class ImageLoaderUtils {

    /**
     * Built once during class loading and shared by all calls; displayImage copies a preset into a
     * new builder before changing anything.
     */
    public static final DisplayImageOptions DEFAULT_OPTIONS = createDefaultOptions();
    public static final DisplayImageOptions FADE_OPTIONS = createFadeOptions();
    public static final DisplayImageOptions CACHED_OPTIONS = createCachedOptions();
    public static final DisplayImageOptions NO_PLACEHOLDER_OPTIONS = createNoPlaceholderOptions();
    public static final DisplayImageOptions SLOW_FADE_OPTIONS = createSlowFadeOptions();

    /**
     * Cancels any pending display task for the given view.
     */
    public static void cancelDisplay(ImageView imageView) {
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }

    /**
     * Must run before any display call, since the singleton rejects use before init. It uses 5
     * loader threads at priority 8 on Java's 1 to 10 scale, keeps one decoded size per image in
     * memory, and caps the disk cache at 1024*1024*10 = 10,485,760 bytes.
     */
    public static void initialize(final Context context) {
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(context).threadPoolSize(5).denyCacheImageMultipleSizesInMemory()
                        .diskCacheSize(1024*1024*10).threadPriority(8).build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    private static DisplayImageOptions createDefaultOptions() {
        // Light grey while loading, cached in memory and on disk, EXIF orientation ignored,
        // downsampled by powers of two, and RGB_565 at 2 bytes per pixel, half of ARGB_8888.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(ColorResources.color_light_grey).showImageForEmptyUri(ColorResources.color_light_grey)
                .showImageForEmptyUri(null).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private static DisplayImageOptions createFadeOptions() {
        // Same as the default set plus the library's 400 ms fade-in displayer.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(ColorResources.color_light_grey).showImageForEmptyUri(ColorResources.color_light_grey)
                .showImageForEmptyUri(null).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(400))
                .build();
    }

    private static DisplayImageOptions createCachedOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(ColorResources.color_light_grey).showImageForEmptyUri(ColorResources.color_light_grey)
                .showImageForEmptyUri(null).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private static DisplayImageOptions createNoPlaceholderOptions() {
        // No loading placeholder, with the 400 ms library fade; the view is still reset before
        // loading.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading((Drawable) null).showImageForEmptyUri(null).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(400))
                .build();
    }

    private static DisplayImageOptions createSlowFadeOptions() {
        // No loading placeholder, with FadeInDisplayer at 800 ms, which adds a scale to the fade.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(ColorResources.color_light_grey).showImageForEmptyUri(null).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInDisplayer(800))
                .build();
    }

    public static void displayImage(ImageView imageView, String imageUrl, int minSize, int maxSize) {
        // Only this overload passes its own size bounds; the others fix both at 1024.
        displayImage(imageView, null, imageUrl, 0, null, -Integer.MAX_VALUE, -Integer.MAX_VALUE, minSize, maxSize);
    }

    public static void displayImage(ImageView imageView, @Nullable ProgressBar progressBar, String imageUrl) {
        displayImage(imageView, progressBar, imageUrl, 0, null, -Integer.MAX_VALUE, -Integer.MAX_VALUE, 1024, 1024);
    }

    public static void displayImage(ImageView imageView, ProgressBar progressBar, String imageUrl, int optionCode) {
        displayImage(imageView, progressBar, imageUrl, optionCode, null, -Integer.MAX_VALUE, -Integer.MAX_VALUE, 1024, 1024);
    }

    public static void displayImage(ImageView imageView, ProgressBar progressBar, String imageUrl, int optionCode, ImageLoadingCallback callback) {
        displayImage(imageView, progressBar, imageUrl, optionCode, callback, -Integer.MAX_VALUE, -Integer.MAX_VALUE, 1024, 1024);
    }

    public static void displayImage(ImageView imageView, ProgressBar progressBar, String imageUrl, int optionCode, ImageLoadingCallback callback, int defaultDrawable, int failedDrawable, int minSize, int maxSize) {
        // Any earlier request on this view is cancelled first, so a reused view does not later
        // receive the previous URL's image.
        com.nostra13.universalimageloader.core.imageaware.ImageViewAware imageAware = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView, false);
        ImageLoader.getInstance().cancelDisplayTask(imageAware);

        // cloneFrom copies the shared preset, keeping per-call overrides out of the static
        // options.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cloneFrom(optionsForMode(optionCode));

        // A given loading drawable replaces the preset's, and resetViewBeforeLoading is switched
        // off for this call.
        if (defaultDrawable != -Integer.MAX_VALUE) {
            options.showImageOnLoading(defaultDrawable);
            options.resetViewBeforeLoading(false);
        }
        // The failure drawable is set only when one is passed; otherwise the preset's applies, and
        // none of the presets define one.
        if (failedDrawable != -Integer.MAX_VALUE) {
            options.showImageOnFail(failedDrawable);
        }
        ImageLoader.getInstance().displayImage(imageUrl, imageAware, options.build(), new ProgressLoadingListener(callback, progressBar));

    }

    public static void displayLocalImage(String localAbsolutePath, ImageView target, DisplayImageOptions options) {
        String localUri = Uri.decode(Uri.fromFile(new File(localAbsolutePath)).toString());
        ImageLoader.getInstance().displayImage(localUri, target, options);
    }

    private static DisplayImageOptions optionsForMode(int optionCode) {
        // Codes 0 to 4 map to default, fade, cached, no-placeholder and slow-fade; any other
        // value, such as -1 or 7, falls back to the default set.
        switch (optionCode) {
            case 0: return DEFAULT_OPTIONS;
            case 1: return FADE_OPTIONS;
            case 4: return SLOW_FADE_OPTIONS;
            case 2: return CACHED_OPTIONS;
            case 3: return NO_PLACEHOLDER_OPTIONS;
            default: return DEFAULT_OPTIONS;
        }
    }

    public static boolean isImageCached(String imageUrl) {
        // Only the memory cache is searched, so an image held only on disk returns false.
        com.nostra13.universalimageloader.cache.memory.MemoryCache discCache = ImageLoader.getInstance().getMemoryCache();
        if (discCache != null) {
            Collection<String> keySet = discCache.keys();
            for (String key : keySet) {
                // This is a prefix match: any key that begins with imageUrl counts, and a null
                // imageUrl throws NullPointerException once any key exists.
                if (key.startsWith(imageUrl)) {
                    return true;
                }
            }
        }
        return false;
    }
}
