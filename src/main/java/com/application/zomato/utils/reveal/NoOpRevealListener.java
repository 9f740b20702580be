/*
 * Base animator listener for the reveal package whose four callbacks do nothing, so subclasses
 * override only the events they need. None of WeakRevealListener, LayerTypeRevealListener or
 * HardwareRevealListener overrides repeat.
 */
package com.application.zomato.utils.reveal;

class NoOpRevealListener
implements com.nineoldandroids.animation.Animator.AnimatorListener {
    NoOpRevealListener() {
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
    }
}
