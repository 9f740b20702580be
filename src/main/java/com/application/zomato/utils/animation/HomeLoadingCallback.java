/*
 * Each method matches one Animator phase that RevealAnimation.addListener forwards, one call per
 * phase.
 */
package com.application.zomato.utils.animation;

/**
 * Hears the phases of a reveal animation.
 */
public interface HomeLoadingCallback {
    void onAnimationStart();

    void onAnimationEnd();

    void onAnimationCancel();

    void onAnimationRepeat();
}
