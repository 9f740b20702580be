/*
 * Once the animator stops, whether it ends or is cancelled, starts loading the full photo URL into
 * touchImageView with the fragment's photoLoadListener and fades progressView in over 150 ms. Both
 * callbacks do the same work, and both skip it while the fragment is closing.
 */
package com.application.zomato.restaurant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.zomato.ui.android.image.ImageLoaderUtils;

class ShowInfoOnAnimationListener extends AnimatorListenerAdapter
{
    final FullScreenPhotoFragment fragment;

    ShowInfoOnAnimationListener(FullScreenPhotoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        super.onAnimationCancel(animation);
        if (!fragment.isClosing())
        {
            ImageLoaderUtils.displayImage(fragment.touchImageView, null, fragment.photo.getUrl(), 2, fragment.photoLoadListener);

            fragment.progressView.animate().alpha(1).setDuration(150L).start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        if (!fragment.isClosing())
        {
            ImageLoaderUtils.displayImage(fragment.touchImageView, null, fragment.photo.getUrl(), 2, fragment.photoLoadListener);

            fragment.progressView.animate().alpha(1).setDuration(150L).start();
        }
    }
}
