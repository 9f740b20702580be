/*
 * Tapping the back icon closes the panel the same way as the dim background does, through
 * toggleSearchPanel(true).
 */
package com.application.zomato.search.suggestion;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final SearchSuggestionsFragment fragment;

    RetryClickListener(SearchSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleSearchPanel(true);
    }
}
