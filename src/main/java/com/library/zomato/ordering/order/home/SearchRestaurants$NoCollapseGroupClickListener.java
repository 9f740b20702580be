/*
 * Handles group clicks for an expandable list, so that the group layout stays fixed.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes group clicks so groups never collapse or expand.
 */
class SearchRestaurants$NoCollapseGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SearchRestaurants fragment;

    SearchRestaurants$NoCollapseGroupClickListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click as handled, so ExpandableListView skips its default
        // expand or collapse.
        return true;
    }
}
