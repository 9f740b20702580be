/*
 * When the list's slide-up in "main" mode finishes, shows the map overlay and makes it clickable.
 * A tap on the overlay collapses the results. The overlay then fades to 70% opacity over 100 ms,
 * so the dimmed map area acts as a dismiss target.
 */
package com.application.zomato.search;

import android.view.View;
import android.view.animation.Animation;

import com.application.zomato.R;

class MapOverlayAnimationListener implements Animation.AnimationListener {

    final SearchResultsFragment fragment;

    MapOverlayAnimationListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        View overlay = fragment.rootView.findViewById(R.id.map_overlay);
        overlay.setVisibility(View.VISIBLE);
        overlay.setOnClickListener(new MapOverlayClickListener(this));
        fragment.rootView.findViewById(R.id.map_overlay).setClickable(true);
        overlay.animate()
                .alpha(0.7f)
                .setDuration(100)
                .start();
    }
}
