/*
 * When the listened Animator ends, hides the activity's main_root view with GONE, so it also stops
 * taking layout space. Because a cancel also reports an end, the view is hidden then too.
 */
package com.application.zomato.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.application.zomato.R;

class HideMainRootOnAnimationEnd extends AnimatorListenerAdapter {

    final ZomatoActivity activity;

    HideMainRootOnAnimationEnd(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        this.activity.findViewById(R.id.main_root).setVisibility(View.GONE);
    }
}
