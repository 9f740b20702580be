/*
 * Every callback is empty, so attaching this listener leaves the way the closing animation starts,
 * repeats and ends unchanged.
 */
package com.library.zomato.ordering.gallery;

import android.view.animation.Animation;

/**
 * Listens to the closing animation of the options popup. The popup needs nothing done at its steps.
 */
class CloseAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
