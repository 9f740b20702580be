/*
 * Reset-all click: clears the filter object with filters.reset() first, then runs the fragment's
 * resetFilters.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class SearchResetAllListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchResetAllListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onClick(View view) {
        this.fragment.filters.reset();
        this.fragment.resetFilters();
    }
}
