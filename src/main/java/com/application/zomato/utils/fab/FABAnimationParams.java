/*
 * Layout params attached to a child view that also build that child's share of the expand and
 * collapse animations. The constructor creates four animators and sets their interpolators from
 * FABControl's static fields. It picks the translation axis from control.expandDirection and adds
 * the animators to the control's expandAnimation and collapseAnimation sets. setTarget must then
 * be called with the child view so the animators have something to move.
 */
package com.application.zomato.utils.fab;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

class FABAnimationParams extends ViewGroup.LayoutParams {

    private ObjectAnimator alphaIn;
    private ObjectAnimator alphaOut;
    ObjectAnimator translateIn;
    ObjectAnimator translateOut;
    final FABControl control;

    public FABAnimationParams(FABControl control, ViewGroup.LayoutParams source) {
        super(source);
        translateIn = new ObjectAnimator();
        alphaIn = new ObjectAnimator();
        translateOut = new ObjectAnimator();
        alphaOut = new ObjectAnimator();
        this.control = control;
        translateIn.setInterpolator(FABControl.expandInterpolator);
        alphaIn.setInterpolator(FABControl.alphaExpandInterpolator);
        translateOut.setInterpolator(FABControl.collapseInterpolator);
        alphaOut.setInterpolator(FABControl.collapseInterpolator);
        alphaOut.setProperty(View.ALPHA);
        alphaOut.setFloatValues(1.0f, 0.0f);
        alphaIn.setProperty(View.ALPHA);
        alphaIn.setFloatValues(0.0f, 1.0f);
        // Directions 0 and 1 expand vertically, 2 and 3 horizontally
        switch (control.expandDirection) {
            // Any other direction leaves both translate animators without a property.
            default:
                break;

            case 0:
            case 1:
                translateOut.setProperty(View.TRANSLATION_Y);
                translateIn.setProperty(View.TRANSLATION_Y);
                break;

            case 2:
            case 3:
                translateOut.setProperty(View.TRANSLATION_X);
                translateIn.setProperty(View.TRANSLATION_X);
                break;
        }
        // play adds each animator to the control's shared sets, so starting those sets also runs
        // this view's animators.
        control.expandAnimation.play(alphaIn);
        control.expandAnimation.play(translateIn);
        control.collapseAnimation.play(alphaOut);
        control.collapseAnimation.play(translateOut);
    }

    /**
     * Points all four animators at the same view; no start or end values for the translate
     * animators are set here.
     */
    public void setTarget(android.view.View target) {
        alphaOut.setTarget(target);
        translateOut.setTarget(target);
        alphaIn.setTarget(target);
        translateIn.setTarget(target);
    }
}
