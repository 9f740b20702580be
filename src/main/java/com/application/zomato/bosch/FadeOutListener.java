/*
 * Ends a BoschImageLoadTask fade. It clears the animator listener, sets the task's imageView field
 * to null so later checks fail, frees the placeholder's bitmap and detaches the view. The view
 * must still have a ViewGroup parent at that point.
 */
package com.application.zomato.bosch;

import android.animation.Animator;
import android.view.ViewGroup;
import android.widget.ImageView;

class FadeOutListener implements Animator.AnimatorListener {

    final BoschImageLoadTask owner;
    final ImageView view;

    FadeOutListener(BoschImageLoadTask owner, ImageView view) {
        this.owner = owner;
        this.view = view;

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animate().setListener(null);
        owner.imageView = null;
        view.setImageBitmap(null);
        ((ViewGroup) view.getParent()).removeView(view);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
