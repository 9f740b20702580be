/*
 * Tapping the dim background closes the panel: toggleSearchPanel(true) hides the bar and its
 * follow-up removes the fragment.
 */
package com.application.zomato.search.suggestion;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final SearchSuggestionsFragment fragment;

    ReloadClickListener(SearchSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleSearchPanel(true);
    }
}
