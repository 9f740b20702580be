/*
 * Runs a 100 ms ScaleAnimation down to 0.7 around the view's centre; the listener handed to shrink
 * takes over from there. with and the four factories that wrap it each build a new tracker, and
 * the many animate and bounce methods only choose between the two listeners. animationEnded turns
 * false whenever a shrink starts.
 */
package com.zomato.ui.android.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Gives a tapped view its touch feedback: the view shrinks to 0.7 of its size and a spring brings
 * it back to full size, reporting start, end and settle to the callback (which may be null).
 * Small controls pop in with a bouncy spring; whole layouts and snippets bounce with a damped one.
 */
public class InteractionTracker {

    private static final long SHRINK_DURATION = 100;

    final PopAnimationCallback callback;
    /**
     * Starts true; shrink sets it to false as an animation begins.
     */
    boolean animationEnded = true;

    public InteractionTracker(PopAnimationCallback callback) {
        this.callback = callback;
    }

    public static InteractionTracker with(PopAnimationCallback callback) {
        return new InteractionTracker(callback);
    }

    public static InteractionTracker getInstance(PopAnimationCallback callback) {
        return with(callback);
    }

    public static InteractionTracker create(PopAnimationCallback callback) {
        return with(callback);
    }

    public static InteractionTracker newInstance(PopAnimationCallback callback) {
        return with(callback);
    }

    public static InteractionTracker Animations(PopAnimationCallback callback) {
        return with(callback);
    }

    /**
     * Pops the view in: shrink, then the bouncy spring back to full size.
     */
    public void animate(View view) {
        // Each call makes a new listener bound to this view, so one tracker can animate several
        // views.
        shrink(view, new PopInAnimationListener(this, view));
    }

    /**
     * Bounces the view: shrink, then the damped spring back to full size.
     */
    public void bounceView(View view) {
        shrink(view, new PopOutAnimationListener(this, view));
    }

    public void popView(View view) {
        animate(view);
    }

    public void animateView(View view) {
        animate(view);
    }

    public void animateIcon(View view) {
        animate(view);
    }

    public void track(View view) {
        animate(view);
    }

    public void trackView(View view) {
        animate(view);
    }

    public void animateLayout(View view) {
        bounceView(view);
    }

    private void shrink(View view, Animation.AnimationListener listener) {
        // A null view is ignored, and animationEnded stays as it was.
        if (view == null) {
            return;
        }
        animationEnded = false;
        // Pivots at 0.5 relative to the view itself, so its centre stays fixed while it shrinks.
        ScaleAnimation shrink = new ScaleAnimation(1f, 0.7f, 1f, 0.7f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(SHRINK_DURATION);
        // Fill-after holds the view at 0.7 once the shrink ends, so it doesn't jump back before
        // the listener's spring begins.
        shrink.setFillAfter(true);
        shrink.setAnimationListener(listener);
        view.startAnimation(shrink);
    }
}
