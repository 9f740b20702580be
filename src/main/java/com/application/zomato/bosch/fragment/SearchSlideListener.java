/*
 * Extends AnimatorListenerAdapter without overriding any of its methods, so every animator event
 * is a no-op here; it only holds the filter page's listener.
 */
package com.application.zomato.bosch.fragment;

import android.animation.AnimatorListenerAdapter;
import android.view.animation.Animation;

/**
 * Listener of the slide that moves the screen behind the filter page by one bar height while the
 * page opens or closes; the filter page's own animation listener does the end work.
 */
class SearchSlideListener extends AnimatorListenerAdapter {

    final Animation.AnimationListener pageListener;

    SearchSlideListener(Animation.AnimationListener pageListener) {
        this.pageListener = pageListener;
    }
}
