/*
 * Maps each update of the spring from ScaleAnimationListener onto that listener's view as equal X
 * and Y scale. When the spring value lands exactly on 1, it calls onScaleSettled on the owner's
 * callback with mode 1.
 */
package com.application.zomato.animation;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class ScaleSpringListener extends SimpleSpringListener {
    final private ScaleAnimationListener animationListener;

    ScaleSpringListener(ScaleAnimationListener animationListener) {
        this.animationListener = animationListener;
    }
    @Override
    public void onSpringAtRest(Spring spring) {
        super.onSpringAtRest(spring);
    }

    @Override
    public void onSpringUpdate(Spring spring) {

        // scale grows from 0.7 to 1.0 as the spring value goes from 0 to 1
        float animationMultiplier = (float) spring.getCurrentValue();
        float value = 0.20f * animationMultiplier;
        float secondValue = 0.10f * animationMultiplier * animationMultiplier;
        // A spring value of 0.5 gives 0.7 + 0.1 + 0.025 = 0.825. A value of 1.2 gives 0.7 + 0.24 +
        // 0.144 = 1.084.
        float scale = 0.7f + value + secondValue;
        animationListener.view.setScaleX(scale);
        animationListener.view.setScaleY(scale);

        // Only an update whose float value is exactly 1.0f triggers the settled callback, so
        // values near 1 or above it do not.
        if (animationMultiplier == 1.0f) {
            try {
                animationListener.owner.callback.onScaleSettled(animationListener.view, 1);
            } catch (Exception ignored) {

            }
        }

    }
}
