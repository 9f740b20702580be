/*
 * Runs when the verification container's slide-in animation ends. It hides main_root only after
 * the container has fully covered it.
 */
package com.application.zomato.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.application.zomato.R;

class HideMainRootAnimatorListener extends AnimatorListenerAdapter {
    final VerificationLayoutRunnable screen;

    HideMainRootAnimatorListener(VerificationLayoutRunnable screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        screen.activity.findViewById(R.id.main_root).setVisibility(View.GONE);
    }
}
