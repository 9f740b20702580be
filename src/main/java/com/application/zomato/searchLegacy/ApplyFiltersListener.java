/*
 * Click handler that switches the filter panel to relevance sort, marking it in the shared filter
 * data and clearing the distance, cost and rating sort controls on the owning fragment.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class ApplyFiltersListener implements View.OnClickListener {
    final FilterFragment fragment;

    ApplyFiltersListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.filterData.setSortByRelevance(true);
        fragment.setDistanceSortState(false);
        fragment.setCostSortState(0);
        fragment.setRatingSortState(0);

        // Popularity is highlighted everywhere except on a search-results screen whose current tab
        // is not the first (index 0).
        if (fragment.searchType == "search_results" && ((SearchResults) fragment.activity).currentTab != 0) {
            // do nothing
        } else {
            fragment.setPopularitySortState(true);
        }
    }
}
