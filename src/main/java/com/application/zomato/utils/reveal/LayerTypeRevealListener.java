/*
 * Reveal listener that switches the revealing view's layer type while the radius animates, on top
 * of the Revealable callbacks of WeakRevealListener. The original layer type is read once at
 * construction and restored on both end and cancel. The Revealable is cast to View, so it must be
 * a View.
 */
package com.application.zomato.utils.reveal;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(value=11)
public class LayerTypeRevealListener
extends WeakRevealListener {
    int originalLayerType;
    int revealLayerType;

    LayerTypeRevealListener(Revealable revealable) {
        super(revealable);
        this.originalLayerType = ((View)revealable).getLayerType();
        this.revealLayerType = 1;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        ((View)this.revealViewRef.get()).setLayerType(this.revealLayerType, null);
        super.onAnimationStart(animator);
    }

    // A cancelled reveal is finished the same way as a completed one.
    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        ((View)this.revealViewRef.get()).setLayerType(this.originalLayerType, null);
        super.onAnimationEnd(animator);
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        ((View)this.revealViewRef.get()).setLayerType(this.originalLayerType, null);
        super.onAnimationEnd(animator);
    }
}
