/*
 * RevealAnimator backed by a nineoldandroids Animator, which RevealAnimations uses below API 21 to
 * drive the Revealable's reveal radius. The animator is held only through a WeakReference, so each
 * method fetches it first and does nothing if it has been collected. Callbacks are wrapped in
 * ObjectRevealListener.
 */
package com.application.zomato.utils.reveal;

import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

final class ObjectRevealAnimator
extends RevealAnimator {
    WeakReference<com.nineoldandroids.animation.Animator> animatorRef;

    ObjectRevealAnimator(com.nineoldandroids.animation.Animator animator, Revealable revealable) {
        super(revealable);
        this.animatorRef = new WeakReference<com.nineoldandroids.animation.Animator>(animator);
    }

    @Override
    public void addListener(HomeLoadingCallback callback) {
        com.nineoldandroids.animation.Animator animator = this.animatorRef.get();
        if (animator != null) {
            if (callback == null) {
                // The cast picks the AnimatorListener overload for the null argument; a null
                // callback is passed through unwrapped.
                animator.addListener((com.nineoldandroids.animation.Animator.AnimatorListener)null);
                return;
            }
            animator.addListener(new ObjectRevealListener(this, callback));
            return;
        }
    }

    @Override
    public void setDuration(int duration) {
        com.nineoldandroids.animation.Animator animator = this.animatorRef.get();
        if (animator != null) {
            animator.setDuration(duration);
            return;
        }
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        com.nineoldandroids.animation.Animator animator = this.animatorRef.get();
        if (animator != null) {
            animator.setInterpolator(interpolator);
            return;
        }
    }

    @Override
    public void start() {
        com.nineoldandroids.animation.Animator animator = this.animatorRef.get();
        if (animator != null) {
            animator.start();
            return;
        }
    }
}
