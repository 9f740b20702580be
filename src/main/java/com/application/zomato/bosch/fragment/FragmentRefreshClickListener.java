package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * Click handler of a cost slab: the fragment toggles the tapped slab and unchecks the others.
 */
class FragmentRefreshClickListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    FragmentRefreshClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onCostSlabClick(view);
    }
}
