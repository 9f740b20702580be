/*
 * Maps each spring update to the target view's uniform scale and reports onPopSettled to the
 * owner's callback whenever the spring value equals exactly 1.
 */
package com.zomato.ui.android.animation;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class PopInSpringListener extends SimpleSpringListener {

    final PopInAnimationListener parent;

    PopInSpringListener(PopInAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        super.onSpringAtRest(spring);

    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float currentValue = (float) spring.getCurrentValue();
        // Scale runs from 0.7 at value 0 to 1.0 at value 1; at 0.5 it is 0.825, and an overshoot
        // to 1.2 gives about 1.084.
        float scale = 0.7f + (0.2f * currentValue) + (0.1f * currentValue * currentValue);
        parent.target.setScaleX(scale);
        parent.target.setScaleY(scale);
        if (currentValue == 1) {
            try {
                parent.owner.callback.onPopSettled(parent.target, 1);
            } catch (Exception e) {
            }
        }
    }


}
