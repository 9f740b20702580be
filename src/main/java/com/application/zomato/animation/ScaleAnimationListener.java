/*
 * Runs the same flow as BounceAnimationListener with a lower spring friction. When the view's
 * tween animation ends, it marks the owner finished, notifies the callback and hands scaling to a
 * spring. Start and end are reported with mode 1, and any exception from the callback, such as one
 * caused by a null owner.callback, is swallowed.
 */
package com.application.zomato.animation;

import android.view.View;
import android.view.animation.Animation;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

class ScaleAnimationListener implements Animation.AnimationListener {


    final View view;
    final ActivityHelper owner;

    ScaleAnimationListener(ActivityHelper owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

        try {
            owner.callback.onScaleStart(view, 1);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        try {
            // The flag is assigned before the callback, so a throwing callback still leaves it
            // set.
            owner.finished = true;
            owner.callback.onScaleEnd(view, 1);
        } catch (Exception ignored) {

        }
        // Removes the ended tween from the view so that only the spring drives the scale
        // afterwards.
        view.clearAnimation();

        SpringSystem springSystem = SpringSystem.create();
        Spring spring = springSystem.createSpring();
        spring.setVelocity(1D);
        spring.setEndValue(1D);
        // Friction 3 makes this spring less damped than the bounce variant's friction 5, so it
        // oscillates more around 1.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(6D, 3D));

        spring.addListener(new ScaleSpringListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
