/*
 * Click handler whose only action is the fragment's hideRestaurantList; it keeps no state beyond
 * the fragment it was built with.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * Slides the map's restaurant list out on click.
 */
class SearchReloadListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchReloadListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onClick(View v) {
        this.fragment.hideRestaurantList();
    }
}
