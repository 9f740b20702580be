/*
 * Ties the hint card's visibility to focus on the search field. It reads mSearchQuery, which the
 * text watcher and the editor action listener keep current.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

import com.library.zomato.ordering.R;

/**
 * Shows the hint card on focus only while the query is empty, and always hides it when focus is
 * lost.
 */
class SearchRestaurants$SearchFocusChangeListener implements View.OnFocusChangeListener {
    final SearchRestaurants fragment;

    SearchRestaurants$SearchFocusChangeListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // length() < 1 means exactly empty; a query of only spaces has a length above zero and
            // keeps the card hidden.
            if (this.fragment.mSearchQuery.length() < 1) {
                this.fragment.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(View.VISIBLE);
            }
        } else {
            this.fragment.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(View.GONE);
        }
    }
}
