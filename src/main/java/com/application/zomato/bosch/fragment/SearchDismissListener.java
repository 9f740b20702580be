package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * Clears the dismissed flag, then closes only if shouldDismiss is set.
 */
class SearchDismissListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchDismissListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onClick(View arg0) {
        this.fragment.drawMode = false;
        if (this.fragment.mapMode) {
            this.fragment.exitDrawMode();
        }
    }
}
