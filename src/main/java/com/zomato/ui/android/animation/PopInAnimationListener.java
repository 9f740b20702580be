/*
 * Turns the end of a view animation into a spring bounce. Start and end are relayed to the owner's
 * callback with tag 1, and any exception from that callback is swallowed. On end it also sets the
 * owner's animationEnded flag, clears the view animation and sets up a spring at velocity 1
 * heading to end value 1, whose updates PopInSpringListener maps to the view's scale.
 */
package com.zomato.ui.android.animation;

import android.view.View;
import android.view.animation.Animation;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

class PopInAnimationListener implements Animation.AnimationListener {

    final InteractionTracker owner;
    final View target;

    PopInAnimationListener(InteractionTracker callerContext, View target) {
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
        // Friction 3 is lower than the pop-out's 5 at the same tension, so this spring overshoots
        // further before settling.
        SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(6, 3);
        spring.setSpringConfig(config);
        spring.addListener(new PopInSpringListener(PopInAnimationListener.this));
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }

}
