package com.application.zomato.collections;

import android.view.View;

/**
 * The submit button: publishes the collection, sends the edit, or leaves search (see submit).
 */
class ExpandClickListener implements View.OnClickListener {
    private final AddRestaurants activity;

    ExpandClickListener(AddRestaurants addRestaurants) {
        activity = addRestaurants;
    }

    @Override
    public void onClick(final View v) {
        activity.submit();
    }
}
