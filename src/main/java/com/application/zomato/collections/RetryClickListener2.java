/*
 * Retry button handler that responds by calling the activity's clearSearch with null.
 */
package com.application.zomato.collections;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
    private final AddRestaurants activity;

    RetryClickListener2(AddRestaurants addRestaurants) {
        activity = addRestaurants;
    }

    @Override
    public void onClick(final View v) {
        activity.clearSearch(null);
    }
}
