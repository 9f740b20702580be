/*
 * Three callbacks, one per stage of a view animation. Each is passed the view and the same type,
 * so one listener can tell animations apart.
 */
package com.library.zomato.ordering.views;

import android.view.View;

/**
 * Told by AnimationUtil as an animation of a view starts, when it turns at its peak, and when it
 * ended; the int is the kind of animation.
 */
public interface ZAnimationInterface {

    void beforeAnimation(View view, int type);

    void duringAnimation(View view, int type);

    void afterAnimation(View view, int type);
}
