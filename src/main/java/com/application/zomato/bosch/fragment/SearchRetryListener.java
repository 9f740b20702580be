package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * Slides the map's restaurant list out when its container is tapped.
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
