/*
 * Wraps one platform Animator supplied by a subclass; the setters and start pass straight through
 * to it, and each addListener overload adds a new adapter that turns Animator phases into calls on
 * one of two callback types.
 */
package com.application.zomato.utils.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.Interpolator;

/**
 * A circular reveal (or hide) of a view, built by RevealAnimator.createReveal or
 * RevealAnimationUtils.createCircularReveal; listeners hear its phases.
 */
public abstract class RevealAnimation {

    /**
     * Shared by every method; all listeners and settings act on this one animator.
     */
    final Animator animator;

    RevealAnimation(Animator animator) {
        this.animator = animator;
    }

    /**
     * The int widens to the Animator's long milliseconds; set it before start.
     */
    public void setDuration(int duration) {
        animator.setDuration(duration);
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    /**
     * Every call adds another listener, so passing the same callback twice delivers each phase
     * twice.
     */
    public void addListener(final HomeLoadingCallback callback) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                callback.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                callback.onAnimationCancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                callback.onAnimationRepeat();
            }
        });
    }

    /**
     * Maps the phases onto load events in order; a repeat becomes onLoadError.
     */
    public void addListener(final com.application.zomato.utils.callbacks.HomeLoadingCallback callback) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                callback.onLoadStarted();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onLoadFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                callback.onLoadCancelled();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                callback.onLoadError();
            }
        });
    }

    /**
     * Runs the wrapped animator with whatever duration, interpolator and listeners were set
     * before.
     */
    public void start() {
        animator.start();
    }
}
