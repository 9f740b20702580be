/*
 * Switches to map mode at once, with the same steps as MapShowAnimListener.onAnimationEnd: the map
 * returns to full width, the list is hidden, mapMode is set, the hint is shown if needed, caches
 * are trimmed and "MapViewVisible" is tracked.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class MapShowRunnable implements Runnable {
    final SearchResultsFragment fragment;

    MapShowRunnable(SearchResultsFragment searchresultsfragment)
    {
        fragment = searchresultsfragment;
    }

    public void run()
    {
        fragment.mapResultsView.animate().setDuration(150L).scaleX(1.0F);
        fragment.listView.setVisibility(View.GONE);
        fragment.mapOverlayShown = false;
        fragment.mapMode = true;
        // The hint shows only when prefs exist and the "mapDrawFirstRunShown" flag is missing
        // or 0.
        if(fragment.prefs != null && fragment.prefs.getInt("mapDrawFirstRunShown", 0) == 0)
            fragment.showFirstRunDialog();
        fragment.trimImageCaches();
        fragment.trackSearchEvent("MapViewVisible");
    }
}
