package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * Repeats the last search when the retry view is tapped.
 */
class SearchRetryListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchRetryListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onClick(View arg0) {
        this.fragment.hideRestaurantList();
    }
}
