/*
 * Opens the location list on tap. The toggle runs only while the list is closed, so a tap on an
 * open list does nothing.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class SearchOpenClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchOpenClickListener(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (!this.fragment.locationListOpen) {
            this.fragment.toggleLocationList();
        }
    }
}
