/*
 * Click listener whose one action, for any view it is set on, is calling the fragment's
 * toggleFilterPanel.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    RetryClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.toggleFilterPanel();
    }
}
