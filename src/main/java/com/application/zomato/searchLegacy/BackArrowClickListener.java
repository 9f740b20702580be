/*
 * Sends a tap on its view to the SearchResults screen's onBackPressed, the same handler the system
 * back key reaches.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class BackArrowClickListener implements View.OnClickListener {

    final SearchResults activity;

    BackArrowClickListener(SearchResults searchResults){
        activity = searchResults;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
