/*
 * Plays a two-stage scale animation on a view: it grows to a peak scale and then returns to normal
 * size over the same duration. The listener is told before the start, at the peak and at the end,
 * and each call carries BOUNCE or SUBTLE_BOUNCE so one listener can serve both kinds.
 */
package com.library.zomato.ordering.utils;

import android.view.View;

import com.library.zomato.ordering.views.ZAnimationInterface;

/**
 * Bounce animations of tapped views (like, favourite, follow buttons): the view grows and springs
 * back, and the listener is told when it starts, turns and ends.
 */
public class AnimationUtil {

    public static final int BOUNCE = 1;
    public static final int SUBTLE_BOUNCE = 2;

    private final ZAnimationInterface listener;

    public AnimationUtil(ZAnimationInterface listener) {
        this.listener = listener;
    }

    public void bounceAnimation(View view) {
        animate(view, 1.3f, 150, BOUNCE);
    }

    public void subtleBounceAnimation(View view) {
        animate(view, 1.1f, 100, SUBTLE_BOUNCE);
    }

    /**
     * The grow stage's end action starts the shrink stage, so the listener calls always come in
     * the order before, during, after; a null view gets no callbacks at all.
     */
    private void animate(final View view, float scale, final long duration, final int type) {
        if (view == null) {
            return;
        }
        listener.beforeAnimation(view, type);
        // Cancelling first stops an unfinished bounce; its end actions then don't run, so a quick
        // second tap doesn't also get the first tap's shrink stage.
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                listener.duringAnimation(view, type);
                view.animate().scaleX(1f).scaleY(1f).setDuration(duration).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        listener.afterAnimation(view, type);
                    }
                }).start();
            }
        }).start();
    }
}
