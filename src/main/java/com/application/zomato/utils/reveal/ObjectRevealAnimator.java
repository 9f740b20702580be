package com.application.zomato.utils.reveal;

import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

/**
 * Counterpart of CircularRevealAnimator for the animator built in createReveal below API 21; calls
 * do nothing once that weakly held animator is collected.
 */
final class ObjectRevealAnimator
extends RevealAnimator {
    WeakReference<com.a.a.a_2> animatorRef;

    ObjectRevealAnimator(com.a.a.a_2 animator, Revealable revealable) {
        super(revealable);
        this.animatorRef = new WeakReference<com.a.a.a_2>(animator);
    }

    @Override
    public void addListener(HomeLoadingCallback callback) {
        com.a.a.a_2 animator = this.animatorRef.get();
        if (animator != null) {
            // A null callback is passed through as is instead of being wrapped.
            if (callback == null) {
                animator.a((com.a.a.b_2)null);
                return;
            }
            animator.a(new ObjectRevealListener(this, callback));
            return;
        }
    }

    @Override
    public void setDuration(int duration) {
        com.a.a.a_2 animator = this.animatorRef.get();
        if (animator != null) {
            animator.a(duration);
            return;
        }
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        com.a.a.a_2 animator = this.animatorRef.get();
        if (animator != null) {
            animator.a(interpolator);
            return;
        }
    }

    @Override
    public void start() {
        com.a.a.a_2 animator = this.animatorRef.get();
        if (animator != null) {
            animator.a();
            return;
        }
    }
}
