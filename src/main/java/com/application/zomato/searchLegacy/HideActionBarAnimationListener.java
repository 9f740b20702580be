/*
 * Animation callback that, when a hide animation ends, hides the support action bar and marks the
 * filters panel as not shown, with panel state 10.
 */
package com.application.zomato.searchLegacy;

import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;

class HideActionBarAnimationListener implements Animation.AnimationListener {
    final FilterFragment fragment;

    HideActionBarAnimationListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The action bar step is skipped when the activity is null or has no support action bar;
        // the two flags below are set regardless.
        if (fragment.activity != null && ((AppCompatActivity) fragment.activity).getSupportActionBar() != null)
            ((AppCompatActivity) fragment.activity).getSupportActionBar().hide();

        fragment.isFiltersShown = false;
        fragment.filtersPanelState = 10;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
