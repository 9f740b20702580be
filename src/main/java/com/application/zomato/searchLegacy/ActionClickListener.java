/*
 * Click handler that asks the SearchResults screen it was built with to refresh its search
 * overlay.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final SearchResults activity;

    ActionClickListener(SearchResults searchResults){
        activity = searchResults;
    }

    @Override
    public void onClick(View v) {
        activity.refreshSearchOverlay();
    }
}
