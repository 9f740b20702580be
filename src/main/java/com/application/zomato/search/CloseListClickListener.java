/*
 * Forwards taps on the list's close button to the owning results fragment, which then animates the
 * list back down.
 */
package com.application.zomato.search;

import android.view.View;

class CloseListClickListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    CloseListClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.collapseResults();
    }
}
