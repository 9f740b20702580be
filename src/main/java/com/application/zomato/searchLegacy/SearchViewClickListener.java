/*
 * Forwards each tap, with the tapped view, to the fragment's openSuggestRestaurant method, which
 * carries out the action.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class SearchViewClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchViewClickListener(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.openSuggestRestaurant(v);
    }
}
