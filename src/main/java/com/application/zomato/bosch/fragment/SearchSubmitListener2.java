package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * Switches between the map and the list on click.
 */
class SearchSubmitListener2 implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchSubmitListener2(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onClick(View v) {
        this.fragment.toggleListMapView();
    }
}
