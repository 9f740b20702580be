/*
 * Concrete RevealAnimation around the platform circular reveal; its package-private constructor
 * leaves the static factories here and in RevealAnimationUtils as the way to build one from
 * outside the package.
 */
package com.application.zomato.utils.animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * A circular reveal of a view from a centre point, growing or shrinking between two radii.
 */
public class RevealAnimator extends RevealAnimation {

    RevealAnimator(Animator animator) {
        super(animator);
    }

    /** The view must be attached. */
    public static RevealAnimation createReveal(View view, int cx, int cy, float startRadius, float endRadius) {
        return new RevealAnimator(ViewAnimationUtils.createCircularReveal(view, cx, cy, startRadius, endRadius));
    }
}
