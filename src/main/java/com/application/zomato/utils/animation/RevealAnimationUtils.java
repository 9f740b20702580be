/*
 * Same construction as RevealAnimator.createReveal, but typed as RevealAnimator; the platform
 * circular reveal needs an attached view.
 */
package com.application.zomato.utils.animation;

import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Builds the circular reveals of the home screen.
 */
public class RevealAnimationUtils {

    public static RevealAnimator createCircularReveal(View view, int cx, int cy, float startRadius, float endRadius) {
        return new RevealAnimator(ViewAnimationUtils.createCircularReveal(view, cx, cy, startRadius, endRadius));
    }
}
