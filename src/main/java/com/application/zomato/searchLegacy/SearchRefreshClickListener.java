/*
 * Toggles the fragment between its map and list views on every tap, without checking the stored
 * coordinates.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class SearchRefreshClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchRefreshClickListener(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.toggleMapView();
    }
}
