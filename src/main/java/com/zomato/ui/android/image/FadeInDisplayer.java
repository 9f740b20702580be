/*
 * Sets a loaded bitmap on an ImageAware and, when the image came from a source enabled in the
 * constructor, animates the wrapped view in. The animation fades it from transparent and shrinks
 * it from 130% to full size, both over the same duration. animateIn is static, so any view can get
 * the same entrance.
 */
package com.zomato.ui.android.image;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

/**
 * Displays a bitmap and animates its view in with a fade and a scale-down, with a custom duration.
 */
public class FadeInDisplayer implements com.nostra13.universalimageloader.core.display.BitmapDisplayer {

    /**
     * Used as the duration of both the fade and the scale, in milliseconds; ImageLoaderUtils
     * passes 800.
     */
    private final int durationMs;
    private final boolean fadeFromNetwork;
    private final boolean fadeFromDisc;
    private final boolean fadeFromMemory;

    public FadeInDisplayer(int durationMs) {
        // The one-argument form animates images from network, disk cache and memory cache alike.
        this(durationMs, true, true, true);
    }

    public FadeInDisplayer(int durationMs, boolean fadeFromNetwork, boolean fadeFromDisc, boolean fadeFromMemory) {
        this.durationMs = durationMs;
        this.fadeFromNetwork = fadeFromNetwork;
        this.fadeFromDisc = fadeFromDisc;
        this.fadeFromMemory = fadeFromMemory;
    }

    @Override
    public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, LoadedFrom loadedFrom) {
        // The bitmap is always set first, so the image still shows when the animation is skipped.
        imageAware.setImageBitmap(bitmap);
        // The source the image was loaded from decides whether it is animated in.
        if ((fadeFromNetwork && loadedFrom == LoadedFrom.NETWORK)
                || (fadeFromDisc && loadedFrom == LoadedFrom.DISC_CACHE)
                || (fadeFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            animateIn(imageAware.getWrappedView(), durationMs);
        }
    }

    public static void animateIn(View view, int durationMs) {
        // A null view is skipped without error.
        if (view != null) {
            // Set Alpha fade in
            AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
            fadeImage.setDuration(durationMs);
            fadeImage.setInterpolator(new DecelerateInterpolator());

            // Set scale animation
            ScaleAnimation scale = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The scale pivots on the view's centre, so the view shrinks evenly toward its middle.
            scale.setDuration(durationMs);
            // Fill-after keeps the end scale of 1.0 applied once the set finishes.
            scale.setFillAfter(true);

            // Combine both animations
            AnimationSet animation = new AnimationSet(true);
            animation.addAnimation(fadeImage);
            animation.addAnimation(scale);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());

            view.startAnimation(animation);
        }
    }
}
