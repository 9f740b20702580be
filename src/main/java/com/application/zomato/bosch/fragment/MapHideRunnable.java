/*
 * Hides the map at once, with the same steps as MapHideAnimListener.onAnimationEnd: the list
 * returns to full width, the map is gone, both map flags become false, the image cache is cleared
 * and the event is tracked.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class MapHideRunnable implements Runnable {
    final SearchResultsFragment fragment;

    MapHideRunnable(SearchResultsFragment searchresultsfragment)
    {
        fragment = searchresultsfragment;
    }

    public void run()
    {
        fragment.listView.animate().scaleX(1.0F).setDuration(150L);
        // mapMode becomes false before the marker icons are dropped.
        fragment.mapResultsView.setVisibility(View.GONE);
        fragment.mapOverlayShown = false;
        fragment.mapMode = false;
        fragment.clearImageCache();
        fragment.trackSearchEvent("MapViewHidden");
        try
        {
            if(fragment.activity instanceof com.application.zomato.main.Home);
        }
        catch (Exception exception) { }
    }
}
