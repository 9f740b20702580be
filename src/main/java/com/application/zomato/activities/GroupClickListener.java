package com.application.zomato.activities;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Attached to DailyMenuActivity's expandable list. The activity reference is stored but never read
 * here.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final DailyMenuActivity activity;

    GroupClickListener(DailyMenuActivity activity) {
        this.activity = activity;
    }

    // Consumes group clicks so the header cannot collapse its group.
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
