/*
 * Click handler that refreshes the sort highlights and returns to the filters page. When a filter
 * listener is registered, it also calls that listener's onLoadStarted.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class SearchRetryListener implements View.OnClickListener {
    final FilterFragment fragment;

    SearchRetryListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.updateSortHighlights();
        fragment.showFiltersPage();
        if (fragment.filterListener != null) {
            fragment.filterListener.onLoadStarted();
        }
    }
}
