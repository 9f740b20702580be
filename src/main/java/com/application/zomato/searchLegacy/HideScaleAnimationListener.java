/*
 * Listens to the indicator's scale animation and acts only at its end.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends animateOutViews: once the indicator has shrunk away, flagT (set when the views started to
 * animate out) is cleared.
 */
class HideScaleAnimationListener implements Animation.AnimationListener
{
    final SearchResultsFragment fragment;
    final View view;

    HideScaleAnimationListener(SearchResultsFragment fragment, View view)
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
        // The view given to the constructor keeps whatever visibility it has; only the fragment's
        // flagT changes here.
        fragment.flagT = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
