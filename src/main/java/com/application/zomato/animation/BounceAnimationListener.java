/*
 * Starts a spring bounce on the view once a view tween animation ends, and reports the tween's
 * start and end to the owner's callback. Every callback call passes mode 1. Any exception from the
 * callback is swallowed, including a NullPointerException if owner.callback is null.
 */
package com.application.zomato.animation;

import android.view.View;
import android.view.animation.Animation;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

class BounceAnimationListener implements Animation.AnimationListener {


    final View view;
    final ActivityHelper owner;

    BounceAnimationListener(ActivityHelper owner, View view) {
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
            // The flag is set before the callback call, so it stays true even if the callback
            // throws.
            owner.finished = true;
            owner.callback.onScaleEnd(view, 1);
        } catch (Exception ignored) {

        }
        // Drops the finished tween from the view before the spring starts setting scale directly.
        view.clearAnimation();

        SpringSystem springSystem = SpringSystem.create();
        Spring spring = springSystem.createSpring();
        spring.setVelocity(1D);
        // The spring starts from its default current value and is pushed toward 1 with an initial
        // velocity of 1.
        spring.setEndValue(1D);
        // Friction 5 damps the spring more than the friction 3 that ScaleAnimationListener uses.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(6D, 5D));

        spring.addListener(new BounceSpringListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
