/*
 * Keeps the gallery's canTap flag false for as long as a zoom-in animation runs and sets it true
 * when the animation ends; a repeat changes nothing, so the flag stays false across repeats.
 */
package com.application.zomato.gallery;

import android.view.animation.Animation;

/**
 * After the gallery has grown into view, taps are allowed.
 */
class ZoomInAnimationListener implements Animation.AnimationListener {
    final ZGallery gallery;

    ZoomInAnimationListener(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        gallery.canTap = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        gallery.canTap = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
