/*
 * Acts only when the slide-in animation finishes and touches nothing but the fragment's
 * listVisible flag; the list container's visibility is left as it is.
 */
package com.application.zomato.searchLegacy;

import android.view.animation.Animation;

/**
 * Ends the map list's slide-in: listVisible goes back to false, which is the state
 * hideRestaurantList waits for before it slides the list out.
 */
class ListSlideInListener implements Animation.AnimationListener
{
    final SearchResultsFragment fragment;

    ListSlideInListener(SearchResultsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Runs once per finished slide-in.
        fragment.listVisible = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
