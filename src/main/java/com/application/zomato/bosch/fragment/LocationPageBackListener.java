/*
 * Click listener that hands every click to the fragment's toggleLocationPanel, whichever view was
 * clicked.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * The location page's back button: slides the page out again.
 */
class LocationPageBackListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    LocationPageBackListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onClick(View view) {
        this.fragment.toggleLocationPanel();
    }
}
