/*
 * Consumes every group click on an expandable list by returning true, so a tap never expands or
 * collapses a group.
 */
package com.application.zomato.collections;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {

    private final AddRestaurants activity;

    GroupClickBlocker(final AddRestaurants addRestaurants) {
        activity = addRestaurants;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        return true;
    }
}
