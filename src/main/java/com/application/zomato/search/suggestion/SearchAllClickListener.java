/*
 * Tap on the search-all row: hides the search bar through the loader, with a SearchAllCallback
 * that runs the search.
 */
package com.application.zomato.search.suggestion;

import android.view.View;

class SearchAllClickListener implements View.OnClickListener {

    final SearchSuggestionsFragment fragment;

    SearchAllClickListener(SearchSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loader.hide(fragment.revealXPosition, new SearchAllCallback(this));
    }
}
