/*
 * Common handle returned by RevealAnimations.createReveal, so callers configure and start a reveal
 * without knowing which animator library runs it. It holds the Revealable only weakly.
 */
package com.application.zomato.utils.reveal;

import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

public abstract class RevealAnimator {
    WeakReference<Revealable> revealViewRef;

    public RevealAnimator(Revealable revealable) {
        this.revealViewRef = new WeakReference<Revealable>(revealable);
    }

    public abstract void addListener(HomeLoadingCallback callback);

    public abstract void setDuration(int duration);

    public abstract void setInterpolator(Interpolator interpolator);

    public abstract void start();
}
