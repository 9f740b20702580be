package com.application.zomato.bosch.fragment;

/**
 * Finishes the switch from the list to the map. It runs the same steps as
 * MapShowAnimListener.onAnimationEnd, so change both together.
 */
class MapShowRunnable implements Runnable {
    final SearchResultsFragment fragment;

    MapShowRunnable(SearchResultsFragment searchresultsfragment)
    {
        fragment = searchresultsfragment;
    }

    public void run()
    {
        fragment.mapView.animate().setDuration(150L).scaleX(1.0F);
        fragment.listView.setVisibility(8);
        fragment.animating = false;
        fragment.mapVisible = true;
        // The hint shows only when arguments exist and the "mapDrawFirstRunShown" flag is missing
        // or 0.
        if(fragment.arguments != null && fragment.arguments.getInt("mapDrawFirstRunShown", 0) == 0)
            fragment.showMapHint();
        fragment.onMapShown();
        fragment.trackSearchEvent("MapViewVisible");
    }
}
