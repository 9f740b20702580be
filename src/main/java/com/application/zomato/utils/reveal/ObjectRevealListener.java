package com.application.zomato.utils.reveal;

/**
 * Maps the animator's start, cancel, end and repeat to onStart, onCancel, onEnd and onRepeat;
 * addListener only creates it with a non-null callback.
 */
class ObjectRevealListener
implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final HomeLoadingCallback listener;
    final ObjectRevealAnimator owner;

    ObjectRevealListener(ObjectRevealAnimator objectRevealAnimator, HomeLoadingCallback homeLoadingCallback) {
        this.owner = objectRevealAnimator;
        this.listener = homeLoadingCallback;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        this.listener.onStart();
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        this.listener.onCancel();
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        this.listener.onEnd();
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
        this.listener.onRepeat();
    }
}
