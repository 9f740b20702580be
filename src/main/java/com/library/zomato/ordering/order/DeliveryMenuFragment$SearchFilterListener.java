/*
 * Callback passed with each search filter run. text is the query that started that run, so the
 * no-results label is judged against that query. searchMenu hides the whole result list for a
 * blank query, and this keeps the label hidden then as well.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.Filter;

/**
 * Shows "no results" only when the query is not blank and the filtered adapter is empty.
 */
class DeliveryMenuFragment$SearchFilterListener implements Filter.FilterListener {
    final DeliveryMenuFragment fragment;
    final String text;

    DeliveryMenuFragment$SearchFilterListener(final DeliveryMenuFragment fragment, final String text) {
        this.fragment = fragment;
        this.text = text;
    }
    
    @Override
    public void onFilterComplete(final int size) {
        // Reads the adapter count, not the size argument.
        if (this.fragment.searchListView.getAdapter().getCount() >= 1 || this.text.trim().length() <= 0) {
            this.fragment.searchNoResultsTextView.setVisibility(View.GONE);
        }
        else {
            this.fragment.searchNoResultsTextView.setVisibility(View.VISIBLE);
        }
    }
}
