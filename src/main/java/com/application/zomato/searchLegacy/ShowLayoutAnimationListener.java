/*
 * Animation callback for the establishment page. It makes the page visible as the animation
 * starts, so the motion can be seen, and clears the fragment's isPanelAnimating flag when the
 * animation ends.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.view.animation.Animation;

class ShowLayoutAnimationListener implements Animation.AnimationListener {
    final FilterFragment fragment;

    ShowLayoutAnimationListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.establishmentPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.isPanelAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
