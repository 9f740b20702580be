/*
 * Declares fade-in, fade-out and move-to-point animations for a ShowcaseView, with single-method
 * listeners called when a fade starts or ends; each fade takes its duration per call.
 */
package com.library.zomato.ordering.firstRunOverlay;

import android.graphics.Point;
import android.view.View;

/*package*/ interface AnimationFactory {

    void fadeInView(View view, long duration, AnimationStartListener listener);

    void fadeOutView(View view, long duration, AnimationEndListener listener);

    void animateTargetToPoint(ShowcaseView showcaseView, Point point);

    public static interface AnimationStartListener {
        void onAnimationStart();
    }

    public static interface AnimationEndListener {
        void onAnimationEnd();
    }

}
