/*
 * Mirrors the pop-in listener with a firmer spring. The view animation's start and end go to the
 * owner's callback with tag 1, and callback exceptions are swallowed. On end the owner's
 * animationEnded flag is set, the view animation is cleared, and a spring at velocity 1 toward end
 * value 1 is handed to PopOutSpringListener for scaling.
 */
package com.zomato.ui.android.animation;

import android.view.View;
import android.view.animation.Animation;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

class PopOutAnimationListener implements Animation.AnimationListener {

    final InteractionTracker owner;
    final View target;

    PopOutAnimationListener(InteractionTracker callerContext, View target) {
        this.owner = callerContext;
        this.target = target;
    }


    @Override
    public void onAnimationStart(Animation a) {
        try {
            owner.callback.onPopStart(target, 1);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAnimationEnd(Animation a) {
        try {
            owner.animationEnded = true;
            owner.callback.onPopEnd(target, 1);
        } catch (Exception e) {
        }
        target.clearAnimation();
        Spring spring = SpringSystem.create().createSpring();
        spring.setVelocity(1);
        spring.setEndValue(1);
        // Friction 5 damps more than the pop-in's 3 at the same tension, giving less bounce.
        SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(6, 5);
        spring.setSpringConfig(config);
        spring.addListener(new PopOutSpringListener(PopOutAnimationListener.this));
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }

}
