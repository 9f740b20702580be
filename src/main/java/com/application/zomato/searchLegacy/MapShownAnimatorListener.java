/*
 * Animator listener whose end step completes showing the map. It restores the map toggle's width,
 * hides the list toggle, enables gestures, sets mapCenterLocation, trims memory and records a
 * "MapViewVisible" screen view. The other callbacks do nothing.
 */
package com.application.zomato.searchLegacy;

import android.animation.Animator;
import android.view.View;

class MapShownAnimatorListener implements Animator.AnimatorListener
{
    final SearchResultsFragment fragment;

    MapShownAnimatorListener(SearchResultsFragment fragment)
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
        fragment.mapToggleView.animate().setDuration(150).scaleX(1);

        // Markers are refreshed here only while mapReady is false.
        if (fragment.mapReady == false) {
            fragment.updateMapMarkers();
        }
        fragment.listToggleView.setVisibility(View.GONE);
        fragment.enableMapGestures();
        fragment.mapLoaded = false;
        fragment.mapCenterLocation = true;
        // The first-run drawing hint is shown while the "mapDrawFirstRunShown" preference is still
        // 0.
        if (fragment.prefs != null && fragment.prefs.getInt("mapDrawFirstRunShown", 0) == 0) {
            fragment.showMapDrawFirstRun();
        }
        fragment.trimMemoryIfNeeded();
        fragment.trackWithGoogleAnalyticsScreenView("MapViewVisible");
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
