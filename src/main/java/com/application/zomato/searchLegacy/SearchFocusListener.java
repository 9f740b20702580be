/*
 * Focus listener tied to the search fragment. Its handler checks for gained focus with the
 * location list closed and takes no action.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final SearchResultsFragment fragment;

    SearchFocusListener(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus && !this.fragment.locationListOpen) {
        }
    }
}
