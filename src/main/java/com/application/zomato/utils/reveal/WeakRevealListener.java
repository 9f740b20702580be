/*
 * Forwards animation start, cancel and end to the Revealable's onRevealStart, onRevealCancel and
 * onRevealEnd while holding it only weakly. Repeat is inherited as a no-op. Subclasses reach the
 * same Revealable through revealViewRef.
 */
package com.application.zomato.utils.reveal;

import java.lang.ref.WeakReference;

public class WeakRevealListener
extends NoOpRevealListener {
    WeakReference<Revealable> revealViewRef;

    WeakRevealListener(Revealable revealable) {
        this.revealViewRef = new WeakReference<Revealable>(revealable);
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        this.revealViewRef.get().onRevealStart();
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        this.revealViewRef.get().onRevealCancel();
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        this.revealViewRef.get().onRevealEnd();
    }
}
