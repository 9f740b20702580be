/*
 * Runs the same steps as MapShownAnimatorListener's end handler, as a plain Runnable: the map
 * toggle width is restored, markers refresh if mapReady is false, the list toggle hides, gestures
 * turn on, the draw hint shows while "mapDrawFirstRunShown" is 0, memory is trimmed and
 * "MapViewVisible" is recorded.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class MapShownRunnable implements Runnable
{
    final SearchResultsFragment fragment;

    MapShownRunnable(SearchResultsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.mapToggleView.animate().setDuration(150).scaleX(1);

        if (fragment.mapReady == false) {
            fragment.updateMapMarkers();
        }
        fragment.listToggleView.setVisibility(View.GONE);
        fragment.enableMapGestures();
        fragment.mapLoaded = false;
        fragment.mapCenterLocation = true;
        if (fragment.prefs != null && fragment.prefs.getInt("mapDrawFirstRunShown", 0) == 0) {
            fragment.showMapDrawFirstRun();
        }
        fragment.trimMemoryIfNeeded();
        fragment.trackWithGoogleAnalyticsScreenView("MapViewVisible");
    }
}
