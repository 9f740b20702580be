/*
 * Applies each spring update to the target view as a uniform scale and tells the owner's callback
 * the pop has settled when the value is exactly 1.
 */
package com.zomato.ui.android.animation;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class PopOutSpringListener extends SimpleSpringListener {

    final PopOutAnimationListener parent;

    PopOutSpringListener(PopOutAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        super.onSpringAtRest(spring);

    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float currentValue = (float) spring.getCurrentValue();
        // Same curve as pop-in: value 0 gives 0.7, value 1 gives 1.0, and value 0.5 gives 0.825.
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
