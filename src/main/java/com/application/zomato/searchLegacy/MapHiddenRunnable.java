/*
 * Runs the same steps as MapHiddenAnimatorListener's end handler, as a plain Runnable: the list
 * toggle scales back to full width, map gestures turn off, the map toggle hides, the map flags
 * reset, the image cache clears and "MapViewHidden" is recorded.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class MapHiddenRunnable implements Runnable
{
    final SearchResultsFragment fragment;

    MapHiddenRunnable(SearchResultsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.listToggleView.animate().scaleX(1).setDuration(150);
        fragment.disableMapGestures();
        fragment.mapToggleView.setVisibility(View.GONE);
        fragment.mapLoaded = false;
        fragment.mapCenterLocation = false;
        fragment.clearImageCache();
        fragment.trackWithGoogleAnalyticsScreenView("MapViewHidden");
    }
}
