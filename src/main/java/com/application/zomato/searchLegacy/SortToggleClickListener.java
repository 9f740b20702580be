package com.application.zomato.searchLegacy;

import android.view.View;

/**
 * Cycles the rating sort in the panel's filter data from 0 to 1, then alternates between 1 and 2,
 * never returning to 0 through this click. It then makes rating the active sort by resetting cost
 * and popularity and, under the searchType and city-id condition, distance. A value outside 0 to 2
 * is left unchanged.
 */
class SortToggleClickListener implements View.OnClickListener
{
    final FilterFragment panel;
    
    SortToggleClickListener(final FilterFragment panel) {
        this.panel = panel;
    }
    
    @Override
    public void onClick(View row) {
        if (this.panel.filterData.getRatingSort() == 0) {
            this.panel.filterData.setRatingSort(1);
        }
        else if (this.panel.filterData.getRatingSort() == 1) {
            this.panel.filterData.setRatingSort(2);
        }
        else if (this.panel.filterData.getRatingSort() == 2) {
            this.panel.filterData.setRatingSort(1);
        }
        int sortOrder = this.panel.filterData.getRatingSort();
        this.panel.setCostSortState(0);
        this.panel.setPopularitySortState(false);
        // The rating sort state is applied with the value read after the cycle step.
        this.panel.setRatingSortState(sortOrder);
        // Distance sort is cleared only under this condition; the other sort resets above happen
        // on every tap.
        if (this.panel.searchType != "search_results" || this.panel.app.cityId == this.panel.app.currentCityId) {
            this.panel.setDistanceSortState(false);
        }
    }
}
