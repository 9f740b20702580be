/*
 * Clears the search box and hides the clear button; the text watcher then sees an empty query and
 * shows the recent searches list again.
 */
package com.application.zomato.search.suggestion;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

    final SearchSuggestionsFragment fragment;

    ClearTextClickListener(SearchSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.views.searchEditText.setText("");
        fragment.views.closeButton.setVisibility(View.GONE);
    }
}
