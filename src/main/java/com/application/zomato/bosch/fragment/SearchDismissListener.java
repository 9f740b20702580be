package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * The draw button: marks the map not ready, then leaves draw mode if it is on.
 */
class SearchDismissListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchDismissListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onClick(View arg0) {
        this.fragment.mapReady = false;
        if (this.fragment.drawMode) {
            this.fragment.exitDrawMode();
        }
    }
}
