/*
 * RevealAnimator backed by a platform Animator, which RevealAnimations builds from
 * ViewAnimationUtils.createCircularReveal on API 21 and above. The animator is held only through a
 * WeakReference, so each method fetches it first and does nothing if it has been collected.
 * Listeners added here are wrapped in CircularAnimatorListener, so callers receive
 * HomeLoadingCallback events.
 */
package com.application.zomato.utils.reveal;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

@TargetApi(value=11)
final class CircularRevealAnimator
extends RevealAnimator {
    WeakReference<Animator> animatorRef;

    CircularRevealAnimator(Animator animator, Revealable revealable) {
        super(revealable);
        this.animatorRef = new WeakReference<Animator>(animator);
    }

    @Override
    public void addListener(HomeLoadingCallback callback) {
        Animator animator = this.animatorRef.get();
        if (animator != null) {
            // A null callback is passed to the animator as a null listener instead of being
            // wrapped.
            if (callback == null) {
                animator.addListener(null);
                return;
            }
            animator.addListener(new CircularAnimatorListener(this, callback));
            return;
        }
    }

    @Override
    public void setDuration(int duration) {
        Animator animator = this.animatorRef.get();
        if (animator != null) {
            animator.setDuration(duration);
            return;
        }
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        Animator animator = this.animatorRef.get();
        if (animator != null) {
            animator.setInterpolator(interpolator);
            return;
        }
    }

    @Override
    public void start() {
        Animator animator = this.animatorRef.get();
        if (animator != null) {
            animator.start();
            return;
        }
    }
}
