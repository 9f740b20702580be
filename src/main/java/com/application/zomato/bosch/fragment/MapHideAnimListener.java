/*
 * Finishes hiding the search results map when the hide animation ends. The list scales back to
 * full width over 150 ms and the map view is hidden. Both map flags are then cleared, the image
 * cache is cleared and a "MapViewHidden" event is tracked. MapHideRunnable makes the same changes.
 */
package com.application.zomato.bosch.fragment;

import android.animation.Animator;
import android.view.View;

/**
 * Listener that ends the map-hide animation. Only onAnimationEnd acts, so a cancel leaves
 * mapOverlayShown set and mapMode unchanged.
 */
class MapHideAnimListener
    implements android.animation.Animator.AnimatorListener {
    final SearchResultsFragment fragment;

    MapHideAnimListener(SearchResultsFragment searchresultsfragment)
    {
        fragment = searchresultsfragment;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    public void onAnimationEnd(Animator animator)
    {
        // A ViewPropertyAnimator starts on its own, so no start call is needed.
        fragment.listView.animate().scaleX(1.0F).setDuration(150L);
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

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
    }
}
