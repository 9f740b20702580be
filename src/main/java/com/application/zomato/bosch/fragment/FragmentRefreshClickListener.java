package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * Click handler that reruns the fragment's results for the clicked view.
 */
class FragmentRefreshClickListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    FragmentRefreshClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.refreshResults(view);
    }
}
