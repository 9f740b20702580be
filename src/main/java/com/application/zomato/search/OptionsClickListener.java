/*
 * Opens the activity's options menu when the attached view is tapped, using the standard Activity
 * openOptionsMenu call.
 */
package com.application.zomato.search;

import android.view.View;
import android.view.View.OnClickListener;

class OptionsClickListener implements OnClickListener {
    final SearchResultsActivity activity;

    OptionsClickListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openOptionsMenu();
    }
}
