/*
 * Click listener whose handler does nothing. Assigning it makes a view respond to taps without any
 * effect.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    NoOpClickListener(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
    }
}
