package com.application.zomato.upload.photos;

import android.animation.Animator;

import com.application.zomato.R;
import com.zomato.ui.android.common.UiUtils;

/**
 * Restores the status bar as the popup starts closing and tells the listener once it has finished.
 */
class TagShareAnimationListener implements Animator.AnimatorListener {
    final TagShareFragment owner;

    TagShareAnimationListener(TagShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        UiUtils.setStatusBarColor2(owner.activity, R.color.color_primary_dark);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.listener != null) {
            owner.listener.onDismissed();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // no-op
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // no-op
    }
}
