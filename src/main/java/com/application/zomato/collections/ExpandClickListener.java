package com.application.zomato.collections;

import android.view.View;

/**
 * Expands the result groups when tapped.
 */
class ExpandClickListener implements View.OnClickListener {
    private final AddRestaurants activity;

    ExpandClickListener(AddRestaurants addRestaurants) {
        activity = addRestaurants;
    }

    @Override
    public void onClick(final View v) {
        activity.expandGroups();
    }
}
