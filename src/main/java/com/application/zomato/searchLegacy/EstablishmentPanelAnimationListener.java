/*
 * Listens to the establishment page's slide-out and acts only at its end, hiding the page and then
 * clearing the fragment's isPanelAnimating flag.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the establishment page's slide-out: the page is hidden and panel animations are allowed again.
 */
class EstablishmentPanelAnimationListener implements Animation.AnimationListener {
    final FilterFragment fragment;

    EstablishmentPanelAnimationListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.establishmentPage.setVisibility(View.GONE);
        // Cleared after the page is hidden, so isPanelAnimating stays true for the whole
        // slide-out.
        fragment.isPanelAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
