/*
 * Animation listener that, when the submit button's slide-out ends, hides it and the spacer below
 * it on the EmailNotifications screen.
 */
package com.application.zomato.activities;

import android.view.View;
import android.view.animation.Animation;

import com.application.zomato.R;

/**
 * Removes the submit button and the space kept under it once the button has slid out.
 */
class SubmitAnimationListener implements Animation.AnimationListener {

    final EmailNotifications activity;

    SubmitAnimationListener(EmailNotifications activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE lets the layout close the space. Waiting for the end keeps
        // the slide visible while it runs.
        activity.findViewById(R.id.submit_button).setVisibility(View.GONE);
        activity.findViewById(R.id.extra_bottom_space).setVisibility(View.GONE);
    }
}
