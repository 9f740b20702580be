package com.application.zomato.searchLegacy;

import android.view.View;

/**
 * Steps sort order 0 to 1, then alternates 1 and 2; other values stay as they are.
 */
class SortToggleClickListener implements View.OnClickListener
{
    final SearchFilterFragment2 panel;
    
    SortToggleClickListener(final SearchFilterFragment2 filterFragment2) {
        this.panel = filterFragment2;
    }
    
    @Override
    public void onClick(View row) {
        if (this.panel.filterData.getSortOrder() == 0) {
            this.panel.filterData.setSortOrder(1);
        }
        else if (this.panel.filterData.getSortOrder() == 1) {
            this.panel.filterData.setSortOrder(2);
        }
        else if (this.panel.filterData.getSortOrder() == 2) {
            this.panel.filterData.setSortOrder(1);
        }
        int sortOrder = this.panel.filterData.getSortOrder();
        // Price order is reset to 0 so that sort and price never both apply.
        SearchFilterFragment2.access$6900(this.panel, 0);
        SearchFilterFragment2.access$7100(this.panel, false);
        SearchFilterFragment2.access$7300(this.panel, sortOrder);
        // Strings are compared by reference here, not by content.
        if (this.panel.searchType != "search_results" || this.panel.app.cityId == this.panel.app.locationCityId) {
            SearchFilterFragment2.access$7400(this.panel, false);
        }
    }
}
