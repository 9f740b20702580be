/*
 * Animator listener whose end step leaves map mode. It grows the list toggle back to full width,
 * turns off map gestures, hides the map toggle, resets mapLoaded and mapCenterLocation, clears the
 * image cache and records a "MapViewHidden" screen view. Cancel, repeat and start do nothing.
 */
package com.application.zomato.searchLegacy;

import android.animation.Animator;
import android.view.View;

class MapHiddenAnimatorListener implements Animator.AnimatorListener
{
    final SearchResultsFragment fragment;

    MapHiddenAnimatorListener(SearchResultsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        fragment.listToggleView.animate().scaleX(1).setDuration(150);
        fragment.disableMapGestures();
        fragment.mapToggleView.setVisibility(View.GONE);
        fragment.mapLoaded = false;
        fragment.mapCenterLocation = false;
        fragment.clearImageCache();
        fragment.trackWithGoogleAnalyticsScreenView("MapViewHidden");
    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
    }
}
