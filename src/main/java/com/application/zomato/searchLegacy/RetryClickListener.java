/*
 * Hands each tap, with the tapped view, to the fragment's retrySearch method.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    RetryClickListener(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.retrySearch(v);
    }
}
