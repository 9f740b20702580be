/*
 * Cross-fades to the full image once it has loaded. touchImageView fades in over 300 ms with the
 * fragment's animationListener attached, while animationImage fades out over 320 ms. Nothing runs
 * if the fragment is closing, and the other loading callbacks do nothing.
 */
package com.application.zomato.restaurant;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.zomato.ui.android.image.ImageLoadingCallback;

class FadeInImageLoadListener implements ImageLoadingCallback
{
    final FullScreenPhotoFragment fragment;

    FadeInImageLoadListener(FullScreenPhotoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingCancelled(View view)
    {
    }

    @Override
    public void onLoadingComplete(View view, Bitmap loadedImage)
    {
        if (!fragment.closing)
        {
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(300L);
            animation.setAnimationListener(fragment.animationListener);
            fragment.touchImageView.startAnimation(animation);

            animation = new AlphaAnimation(1, 0);
            // The fade-out outlasts the fade-in by 20 ms, so animationImage is still slightly
            // visible when touchImageView reaches full opacity.
            animation.setDuration(320L);
            fragment.animationImage.startAnimation(animation);
        }
    }

    @Override
    public void onLoadingFailed(View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
    {
    }

    @Override
    public void onLoadingStarted(View view)
    {
    }
}
