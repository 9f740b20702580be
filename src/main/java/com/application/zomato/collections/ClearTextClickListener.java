/*
 * Click handler that empties the activity's search box by setting its text to an empty string.
 */
package com.application.zomato.collections;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    private final AddRestaurants activity;

    ClearTextClickListener(AddRestaurants addRestaurants) {
        activity = addRestaurants;
    }

    @Override
    public void onClick(final View v) {
        activity.searchBox.setText("");
    }
}
