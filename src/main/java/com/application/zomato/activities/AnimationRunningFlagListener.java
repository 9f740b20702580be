/*
 * Keeps the activity's animating flag in step with an Animator: the flag is true from start until
 * the animation ends or is cancelled.
 */
package com.application.zomato.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationRunningFlagListener extends AnimatorListenerAdapter {

    final ZomatoActivity activity;

    AnimationRunningFlagListener(final ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.activity.animating = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled Animator also reports onAnimationEnd, so the flag ends up false on either
        // path.
        this.activity.animating = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.animating = false;
    }
}
