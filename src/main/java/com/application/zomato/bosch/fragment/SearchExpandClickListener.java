package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * Opens the location search list on click, but only when it is closed.
 */
class SearchExpandClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchExpandClickListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onClick(View v) {
        if (!this.fragment.locationListOpen) {
            this.fragment.toggleLocationSearch();
        }
    }
}
