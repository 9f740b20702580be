package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * Opens the location search list only when it is closed; repeated taps do nothing.
 */
class SearchExpandListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchExpandListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onClick(View view) {
        if (!this.fragment.locationListOpen) {
            this.fragment.toggleLocationSearch();
        }
    }
}
