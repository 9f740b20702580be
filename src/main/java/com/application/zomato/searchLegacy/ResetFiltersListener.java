/*
 * Click handler that makes distance the active sort. It sets distance sort in the filter data,
 * whose setter clears the other sort modes, and updates the fragment's four sort controls to
 * match.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class ResetFiltersListener implements View.OnClickListener {
    final FilterFragment fragment;

    ResetFiltersListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.filterData.setSortByDistance(true);
        fragment.setRatingSortState(0);
        fragment.setCostSortState(0);
        fragment.setDistanceSortState(true);
        fragment.setPopularitySortState(false);
    }
}
