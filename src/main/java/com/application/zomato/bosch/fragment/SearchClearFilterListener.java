/*
 * Click handler that only calls the fragment's resetFilters; unlike the reset-all handler, it does
 * not call filters.reset() first.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class SearchClearFilterListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchClearFilterListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onClick(View view) {
        this.fragment.resetFilters();
    }
}
