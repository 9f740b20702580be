/*
 * AddFAB subclass that takes its colors and stroke setting from a FABControl. It also wraps its
 * icon so the icon turns with the control's expand and collapse animations.
 */
package com.application.zomato.utils.fab;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.OvershootInterpolator;

class RotatingAddFAB extends AddFAB {

    final FABControl control;

    RotatingAddFAB(FABControl control, Context context) {
        super(context);
        this.control = control;
    }

    @Override
    void init() {
        // These fields are copied before super.init() so the base setup reads the control's
        // values.
        plusColor = control.addButtonPlusColor;
        colorNormal = control.addButtonColorNormal;
        colorPressed = control.addButtonColorPressed;
        strokeVisible = control.addButtonStrokeVisible;
        super.init();
    }

    @Override
    Drawable getIconDrawable() {
        // The wrapper is stored on the control and joins its shared sets. Expanding turns it from
        // 0 to 135 degrees and collapsing turns it back to 0, both with an overshoot interpolator.
        final RotatableDrawable rotatableDrawable = new RotatableDrawable(super.getIconDrawable());
        control.rotatingDrawable = rotatableDrawable;
        OvershootInterpolator interpolator = new OvershootInterpolator();
        ObjectAnimator collapseAnimator = ObjectAnimator.ofFloat(rotatableDrawable, "rotation", 135f, 0f);
        ObjectAnimator expandAnimator = ObjectAnimator.ofFloat(rotatableDrawable, "rotation", 0f, 135f);
        collapseAnimator.setInterpolator(interpolator);
        expandAnimator.setInterpolator(interpolator);
        control.expandAnimation.play(expandAnimator);
        control.collapseAnimation.play(collapseAnimator);
        return rotatableDrawable;
    }

}
