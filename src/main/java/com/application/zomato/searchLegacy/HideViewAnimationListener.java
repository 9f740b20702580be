/*
 * Acts only when the fade finishes, setting the stored view to GONE; the fragment it is built with
 * is only stored.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the faded-out view once animateOutViews' fade ends.
 */
class HideViewAnimationListener implements Animation.AnimationListener
{
    final SearchResultsFragment fragment;
    final View view;

    HideViewAnimationListener(SearchResultsFragment fragment, View view)
    {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // GONE rather than INVISIBLE, so the faded view also gives up its space in the layout.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
