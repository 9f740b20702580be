/*
 * Click listener that shows the fragment's overlay anchored on the tapped view and then hides the
 * header overlay of the FAB toolbar it was built with.
 */
package com.application.zomato.restaurant;

import android.view.View;

class ExpandMenuClick implements View.OnClickListener {
    final RestaurantPageFragment fragment;
    final FabToolbarHolder holder;

    ExpandMenuClick(final RestaurantPageFragment fragment, final FabToolbarHolder holder) {
        super();
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        fragment.showOverlay(v);
        // Runs after showOverlay and passes the fixed value 1 together with the holder given at
        // construction.
        fragment.hideHeaderOverlay(1 , holder);
    }
}
