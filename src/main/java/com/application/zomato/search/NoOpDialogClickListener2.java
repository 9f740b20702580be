/*
 * Holds the activity reference, but the click handler body is empty, so tapping the button changes
 * nothing on this screen.
 */
package com.application.zomato.search;

import android.view.View;

/**
 * Click listener for the grant-location button that does nothing.
 */
class NoOpDialogClickListener2 implements View.OnClickListener {

    final SearchResultsActivity activity;

    NoOpDialogClickListener2(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //no op
    }
}
