/*
 * Acts only when the slide-out animation finishes: the list container is found again through the
 * fragment's rootView and set to GONE before listVisible is reset.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.view.animation.Animation;

import com.application.zomato.R;

/**
 * Ends the map list's slide-out: the list container is hidden and listVisible goes back to false
 * so the next showRestaurantList slides it in again.
 */
class ListSlideOutListener implements Animation.AnimationListener
{
    final SearchResultsFragment fragment;

    ListSlideOutListener(SearchResultsFragment fragment)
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
        // GONE also frees the container's layout space over the map.
        fragment.rootView.findViewById(R.id.map_rest_list_container).setVisibility(View.GONE);
        fragment.listVisible = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
