/*
 * Looks up the floating action button, its expanding toolbar layout, the background and container,
 * and the four action buttons, once from the given view, so the click listeners share one set of
 * references.
 */
package com.application.zomato.restaurant;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.views.expandedFAB.FABToolbarLayout;

class FabToolbarHolder {
    final RestaurantPageFragment page;
    View addToCollectionFab;
    View background;
    View container;
    FloatingActionButton fab;
    /**
     * Toolbar layout whose expanded state RateClickListener checks before collapsing the overlay.
     */
    FABToolbarLayout fabTab;
    View photoFab;
    View rateFab;
    View reviewFab;

    public FabToolbarHolder(RestaurantPageFragment page, View view) {
        this.page = page;
        this.background = view.findViewById(R.id.fabtab_background);
        this.fabTab = (FABToolbarLayout) view.findViewById(R.id.fab_tab);
        this.fab = (FloatingActionButton) view.findViewById(R.id.fabtoolbar_fab);
        this.rateFab = view.findViewById(R.id.fab_rate);
        this.photoFab = view.findViewById(R.id.fab_photo);
        this.reviewFab = view.findViewById(R.id.fab_review);
        this.addToCollectionFab = view.findViewById(R.id.fab_add_to_collection);
        this.container = view.findViewById(R.id.restaurant_fab_tab_container);
    }
}
