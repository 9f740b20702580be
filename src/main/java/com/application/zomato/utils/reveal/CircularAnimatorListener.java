/*
 * Adapts platform Animator callbacks for CircularRevealAnimator to a HomeLoadingCallback: start,
 * cancel, end and repeat forward to onStart, onCancel, onEnd and onRepeat.
 * CircularRevealAnimator.addListener only creates it with a non-null callback.
 */
package com.application.zomato.utils.reveal;

import android.animation.Animator;

class CircularAnimatorListener
implements Animator.AnimatorListener {
    final HomeLoadingCallback listener;
    final CircularRevealAnimator owner;

    CircularAnimatorListener(CircularRevealAnimator circularRevealAnimator, HomeLoadingCallback homeLoadingCallback) {
        this.owner = circularRevealAnimator;
        this.listener = homeLoadingCallback;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.listener.onCancel();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.listener.onEnd();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        this.listener.onRepeat();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.listener.onStart();
    }
}
