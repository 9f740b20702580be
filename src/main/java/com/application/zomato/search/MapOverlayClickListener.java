/*
 * Collapses the results when the map overlay is tapped, reaching the fragment through the
 * animation listener that created this handler.
 */
package com.application.zomato.search;

import android.view.View;

class MapOverlayClickListener implements View.OnClickListener {

    final MapOverlayAnimationListener owner;

    MapOverlayClickListener(MapOverlayAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.collapseResults();
    }
}
