/*
 * Focus listener attached to the search UI; neither gaining nor losing focus changes any state on
 * the fragment.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final SearchResultsFragment fragment;

    SearchFocusListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onFocusChange(View view, boolean b) {
        // Gaining focus while collapsed currently triggers nothing
        if (b && !this.fragment.locationListOpen) {
        }
    }
}
