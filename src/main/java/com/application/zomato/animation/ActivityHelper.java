/*
 * Runs a two-phase scale on tapped views and uses the finished flag to stop overlap. animateClick
 * and toggleFollow clear the flag, start a 100 ms shrink, and hand the second phase to
 * ScaleAnimationListener or BounceAnimationListener, both built with this helper. Nothing in this
 * class sets finished back to true, so those listeners must, or every later tap is ignored.
 */
package com.application.zomato.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Plays the tap feedback of a screen's buttons: the view shrinks, then a spring brings it back,
 * and the screen hears each phase through its AnimationCallback. A tap while a feedback is still
 * running is ignored.
 */
public class ActivityHelper {

    final AnimationCallback callback;
    boolean finished = true;

    public ActivityHelper(AnimationCallback callback) {
        this.callback = callback;
    }

    private Animation shrink(View view) {
        // Scales to 70% around the view's centre; fillAfter keeps the view at that size after the
        // 100 ms end.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.7f, 1f, 0.7f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        return animation;
    }

    /** Shrinks the view and springs it back with a lively overshoot. */
    public void animateClick(View view) {
        // A null view returns before finished is touched, so it cannot lock the helper.
        if (!finished || view == null) {
            return;
        }
        finished = false;
        Animation animation = shrink(view);
        animation.setAnimationListener(new ScaleAnimationListener(this, view));
        view.startAnimation(animation);
    }

    /** Shrinks the view and springs it back with a damped overshoot, for on/off toggles. */
    public void toggleFollow(View view) {
        if (!finished || view == null) {
            return;
        }
        finished = false;
        Animation animation = shrink(view);
        animation.setAnimationListener(new BounceAnimationListener(this, view));
        view.startAnimation(animation);
    }
}
