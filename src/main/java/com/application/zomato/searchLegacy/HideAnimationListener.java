/*
 * Animation callback that sets the accept button to GONE only when its hide animation ends, so the
 * button stays in place while the animation plays.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final FilterFragment fragment;

    HideAnimationListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.acceptButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
