/*
 * Opens the location list on tap. Because toggleLocationList runs only while the list is closed,
 * this tap never closes it.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class SearchOpenAltClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchOpenAltClickListener(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (!this.fragment.locationListOpen) {
            this.fragment.toggleLocationList();
        }
    }
}
