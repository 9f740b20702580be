/*
 * Animation listener that sets the verification container to GONE when its animation ends, which
 * removes it from layout until it is made visible again.
 */
package com.application.zomato.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.application.zomato.R;

class HideVerificationAnimatorListener extends AnimatorListenerAdapter {
    final ZomatoActivity activity;

    HideVerificationAnimatorListener(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.findViewById(R.id.zomatologin_verification_container).setVisibility(View.GONE);
    }
}
