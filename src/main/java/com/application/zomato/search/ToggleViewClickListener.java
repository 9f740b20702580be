package com.application.zomato.search;

import android.view.View;

/**
 * Forwards a click to the activity's view toggle, passing the clicked view on.
 */
class ToggleViewClickListener implements View.OnClickListener {

    final SearchResultsActivity activity;

    ToggleViewClickListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSearchSuggestions(v);
    }
}
