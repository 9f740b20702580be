/*
 * Routes taps on the empty-state suggest button to the fragment, which opens the suggest screen or
 * the login flow.
 */
package com.application.zomato.search;

import android.view.View;

class SuggestClickListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    SuggestClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSuggestRestaurant();
    }
}
