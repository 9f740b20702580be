/*
 * Sets the view passed in to GONE when its Animator finishes. A cancel also triggers this, so the
 * view leaves the layout either way.
 */
package com.application.zomato.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewOnAnimationEnd extends AnimatorListenerAdapter {

    final ZomatoActivity activity;

    final View view;

    HideViewOnAnimationEnd(ZomatoActivity activity, final View view) {
        this.activity = activity;

        this.view = view;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        this.view.setVisibility(View.GONE);
    }
}
