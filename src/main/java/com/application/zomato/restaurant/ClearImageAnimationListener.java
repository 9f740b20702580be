/*
 * When the animation it listens to ends, releases animationImage's bitmap unless the fragment is
 * closing; the start and repeat callbacks do nothing.
 */
package com.application.zomato.restaurant;

import android.view.animation.Animation;

class ClearImageAnimationListener implements Animation.AnimationListener
{
    final FullScreenPhotoFragment fragment;

    ClearImageAnimationListener(FullScreenPhotoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        if (!fragment.closing)
        {
            fragment.animationImage.setImageBitmap(null);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
