/*
 * Entry point for reveal animations. createReveal requires the view's parent to be a Revealable
 * and stores the centre, radii and a weak view reference on that parent. On API 21 and above it
 * returns an animator wrapping the platform circular reveal; below that, one wrapping an
 * ObjectAnimator over the parent's reveal radius, with a listener chosen by API level. The
 * animator is returned unstarted, so callers configure it and then call start.
 */
package com.application.zomato.utils.reveal;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import java.lang.ref.WeakReference;

public class RevealAnimations {
    /**
     * Evaluated once, when the class loads, from the running API level.
     */
    private static final boolean circularRevealSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    // Picks the listener by API level; newer levels also switch the view's layer type during the reveal.
    private static com.nineoldandroids.animation.Animator.AnimatorListener createListener(Revealable revealable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return new HardwareRevealListener(revealable);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new LayerTypeRevealListener(revealable);
        }
        return new WeakRevealListener(revealable);
    }

    @TargetApi(value=21)
    public static RevealAnimator createReveal(View view, int cx, int cy, float startRadius, float endRadius) {
        // A parent that is not a Revealable, including a null parent, raises
        // IllegalArgumentException.
        if (!(view.getParent() instanceof Revealable)) {
            throw new IllegalArgumentException("View must be inside RevealFrameLayout or RevealLinearLayout.");
        }
        Revealable revealable = (Revealable)view.getParent();
        // The params are set on the parent in both branches, before either animator is created.
        revealable.setRevealParams(new RevealParams(cx, cy, startRadius, endRadius, new WeakReference<View>(view)));
        if (circularRevealSupported) {
            return new CircularRevealAnimator(ViewAnimationUtils.createCircularReveal(view, cx, cy, startRadius, endRadius), revealable);
        }
        // Older platforms animate the parent's reveal radius instead.
        com.nineoldandroids.animation.ObjectAnimator radiusAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(revealable, Revealable.revealRadiusProperty, new float[]{startRadius, endRadius});
        // Example: API 16 gets LayerTypeRevealListener, API 19 gets HardwareRevealListener and API
        // 13 gets WeakRevealListener.
        radiusAnimator.addListener(RevealAnimations.createListener(revealable));
        return new ObjectRevealAnimator(radiusAnimator, revealable);
    }
}
