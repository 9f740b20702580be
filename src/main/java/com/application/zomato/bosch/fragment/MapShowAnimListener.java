package com.application.zomato.bosch.fragment;

import android.animation.Animator;
import android.view.View;

/**
 * Listener that ends the map-show animation. Only the end callback does anything, so a cancelled
 * animation never sets mapMode or clears mapOverlayShown.
 */
class MapShowAnimListener
    implements android.animation.Animator.AnimatorListener {
    final SearchResultsFragment fragment;

    MapShowAnimListener(SearchResultsFragment searchresultsfragment)
    {
        fragment = searchresultsfragment;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    public void onAnimationEnd(Animator animator)
    {
        // Restores the map to full width and hides the list before the
        // state flags are set and the callbacks run.
        fragment.mapResultsView.animate().setDuration(150L).scaleX(1.0F);
        fragment.listView.setVisibility(View.GONE);
        fragment.mapOverlayShown = false;
        fragment.mapMode = true;
        // Null prefs skip the hint.
        if(fragment.prefs != null && fragment.prefs.getInt("mapDrawFirstRunShown", 0) == 0)
            fragment.showFirstRunDialog();
        fragment.trimImageCaches();
        fragment.trackSearchEvent("MapViewVisible");
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
    }
}
