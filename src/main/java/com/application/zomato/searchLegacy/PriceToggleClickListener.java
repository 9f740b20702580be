package com.application.zomato.searchLegacy;

import android.view.View;

/**
 * Cycles the cost sort in the panel's filter data from 0 to 1, then alternates between 1 and 2; it
 * never returns to 0 through this click. It then makes cost the active sort by resetting
 * popularity and rating and, under the searchType and city-id condition, distance. A value outside
 * 0 to 2 is left unchanged.
 */
class PriceToggleClickListener implements View.OnClickListener
{
    final FilterFragment panel;
    
    PriceToggleClickListener(final FilterFragment panel) {
        this.panel = panel;
    }
    
    @Override
    public void onClick(View row) {
        if (this.panel.filterData.getCostSort() == 0) {
            this.panel.filterData.setCostSort(1);
        }
        else if (this.panel.filterData.getCostSort() == 1) {
            this.panel.filterData.setCostSort(2);
        }
        else if (this.panel.filterData.getCostSort() == 2) {
            this.panel.filterData.setCostSort(1);
        }
        int priceOrder = this.panel.filterData.getCostSort();
        // Distance sort is turned off only when this condition holds; popularity and rating are
        // reset unconditionally below.
        if (this.panel.searchType != "search_results" || this.panel.app.cityId == this.panel.app.currentCityId) {
            this.panel.setDistanceSortState(false);
        }
        this.panel.setPopularitySortState(false);
        this.panel.setRatingSortState(0);
        // The cost sort state is applied last, using the value read after the cycle step.
        this.panel.setCostSortState(priceOrder);
    }
}
