/*
 * When fromSearchResults is set, a tap opens the filter fragment on the hosting SearchResults
 * activity with the current filters, search type and flagU. Otherwise the tap only hides the
 * keyboard if the search field has focus.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchButtonClickListener(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (this.fragment.fromSearchResults) {
            ((SearchResults) this.fragment.activity)
                    .showFilterFragment(this.fragment.filters, this.fragment.searchType, this.fragment.flagU);
        } else if (this.fragment.searchEditText != null && this.fragment.searchEditText.hasFocus()) {
            this.fragment.hideKeyboard(this.fragment.searchEditText);
        }
    }
}
