package com.zomato.ui.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.b.a.b.h;
import com.b.a.b.j;
import com.zomato.ui.android.ColorResources;

import java.io.File;
import java.util.Collection;

/**
 * Shared display-option presets and helpers around the image loader singleton.
 */
public class ImageLoaderUtils {

    /**
     * These presets are built once, when the class loads, so ColorResources must be readable by
     * then.
     */
    public static final d_2 DEFAULT_OPTIONS = createDefaultOptions();
    public static final d_2 FADE_OPTIONS = createFadeOptions();
    public static final d_2 CACHED_OPTIONS = createCachedOptions();
    public static final d_2 NO_PLACEHOLDER_OPTIONS = createNoPlaceholderOptions();
    public static final d_2 SLOW_FADE_OPTIONS = createSlowFadeOptions();

    /**
     * Cancels any pending display task for the given view.
     */
    public static void cancelDisplay(ImageView imageView) {
        // Cancels by view, so a recycled view does not get an older image.
        g_2.a().a(imageView);
    }

    public static void initialize(final Context context) {
        // The disk cache size is 10 MB, because 1024 * 1024 * 10 = 10485760 bytes.
        h config =
                new j(context).a(5).a()
                        .c(1024*1024*10).b(8).b();

        // Initialize ImageLoader with configuration.
        g_2.a().a(config);
    }

    private static d_2 createDefaultOptions() {
        return new f_2()
                .a(ColorResources.color_light_grey).b(ColorResources.color_light_grey)
                .b(null).a(true).b(true).c(true).d(false)
                .a(com.b.a.b.a.e.IN_SAMPLE_POWER_OF_2).a(Bitmap.Config.RGB_565)
                .a();
    }

    private static d_2 createFadeOptions() {
        return new f_2()
                .a(ColorResources.color_light_grey).b(ColorResources.color_light_grey)
                .b(null).a(true).b(true).c(true).d(false)
                .a(com.b.a.b.a.e.IN_SAMPLE_POWER_OF_2).a(Bitmap.Config.RGB_565)
                .a(new com.b.a.b.c.b_2(400))
                .a();
    }

    private static d_2 createCachedOptions() {
        return new f_2()
                .a(ColorResources.color_light_grey).b(ColorResources.color_light_grey)
                .b(null).a(true).b(true).c(true).d(false)
                .a(com.b.a.b.a.e.IN_SAMPLE_POWER_OF_2).a(Bitmap.Config.RGB_565)
                .a();
    }

    private static d_2 createNoPlaceholderOptions() {
        return new f_2()
                .a((Drawable) null).b(null).a(true).b(true).c(true).d(false)
                .a(com.b.a.b.a.e.IN_SAMPLE_POWER_OF_2).a(Bitmap.Config.RGB_565)
                .a(new com.b.a.b.c.b_2(400))
                .a();
    }

    private static d_2 createSlowFadeOptions() {
        // Sets only the second placeholder drawable, unlike the other presets.
        return new f_2()
                .b(ColorResources.color_light_grey).b(null).a(true).b(true).c(true).d(false)
                .a(com.b.a.b.a.e.IN_SAMPLE_POWER_OF_2).a(Bitmap.Config.RGB_565)
                .a(new FadeInDisplayer(800))
                .a();
    }

    public static void displayImage(ImageView imageView, String imageUrl, int minSize, int maxSize) {
        // -Integer.MAX_VALUE marks "not given" for the drawables, so that value cannot be used as
        // a real resource id.
        displayImage(imageView, null, imageUrl, 0, null, -Integer.MAX_VALUE, -Integer.MAX_VALUE, minSize, maxSize);
    }

    public static void displayImage(ImageView imageView, @Nullable ProgressBar progressBar, String imageUrl) {
        // Uses a default minimum and maximum size of 1024.
        displayImage(imageView, progressBar, imageUrl, 0, null, -Integer.MAX_VALUE, -Integer.MAX_VALUE, 1024, 1024);
    }

    public static void displayImage(ImageView imageView, ProgressBar progressBar, String imageUrl, int optionCode) {
        displayImage(imageView, progressBar, imageUrl, optionCode, null, -Integer.MAX_VALUE, -Integer.MAX_VALUE, 1024, 1024);
    }

    public static void displayImage(ImageView imageView, ProgressBar progressBar, String imageUrl, int optionCode, ImageLoadingCallback callback) {
        displayImage(imageView, progressBar, imageUrl, optionCode, callback, -Integer.MAX_VALUE, -Integer.MAX_VALUE, 1024, 1024);
    }

    public static void displayImage(ImageView imageView, ProgressBar progressBar, String imageUrl, int optionCode, ImageLoadingCallback callback, int defaultDrawable, int failedDrawable, int minSize, int maxSize) {
        // Cancels any earlier task for the same view before starting a new one.
        com.b.a.b.e.b_2 imageAware = new com.b.a.b.e.b_2(imageView, false);
        com.b.a.b.g_2.a().a(imageAware);

        // Copies the chosen preset so per-call overrides do not change the shared preset.
        f_2 options = new f_2()
                .a(optionsForMode(optionCode));

        // A custom placeholder also changes one more flag on the copy.
        if (defaultDrawable != -Integer.MAX_VALUE) {
            options.a(defaultDrawable);
            options.a(false);
        }
        if (failedDrawable != -Integer.MAX_VALUE) {
            options.c(failedDrawable);
        }
        g_2.a().a(imageUrl, imageAware, options.a(), new ProgressLoadingListener(callback, progressBar));

    }

    public static void displayLocalImage(String localAbsolutePath, ImageView target, d_2 options) {
        // Uses the decoded file URI, so paths with spaces are passed as plain characters.
        String localUri = Uri.decode(Uri.fromFile(new File(localAbsolutePath)).toString());
        g_2.a().a(localUri, target, options);
    }

    /**
     * Codes outside 0 to 4 fall back to the default options.
     */
    private static d_2 optionsForMode(int optionCode) {
        switch (optionCode) {
            case 0: return DEFAULT_OPTIONS;
            case 1: return FADE_OPTIONS;
            case 4: return SLOW_FADE_OPTIONS;
            case 2: return CACHED_OPTIONS;
            case 3: return NO_PLACEHOLDER_OPTIONS;
            default: return DEFAULT_OPTIONS;
        }
    }

    /**
     * Matches by prefix, so any cached key that starts with the URL counts; an empty URL matches
     * whenever the cache has any entry.
     */
    public static boolean isImageCached(String imageUrl) {
        com.b.a.a.b.a_2 discCache = com.b.a.b.g_2.a().b();
        if (discCache != null) {
            Collection<String> keySet = discCache.a();
            for (String key : keySet) {
                if (key.startsWith(imageUrl)) {
                    return true;
                }
            }
        }
        return false;
    }
}
