package com.application.zomato.searchLegacy;

import android.view.View;

/**
 * Steps price order like sort order: 0 to 1, then between 1 and 2.
 */
class PriceToggleClickListener implements View.OnClickListener
{
    final SearchFilterFragment2 panel;
    
    PriceToggleClickListener(final SearchFilterFragment2 filterFragment2) {
        this.panel = filterFragment2;
    }
    
    @Override
    public void onClick(View row) {
        if (this.panel.filterData.getPriceOrder() == 0) {
            this.panel.filterData.setPriceOrder(1);
        }
        else if (this.panel.filterData.getPriceOrder() == 1) {
            this.panel.filterData.setPriceOrder(2);
        }
        else if (this.panel.filterData.getPriceOrder() == 2) {
            this.panel.filterData.setPriceOrder(1);
        }
        int priceOrder = this.panel.filterData.getPriceOrder();
        if (this.panel.searchType != "search_results" || this.panel.app.cityId == this.panel.app.locationCityId) {
            SearchFilterFragment2.access$7400(this.panel, false);
        }
        SearchFilterFragment2.access$7100(this.panel, false);
        // Sort order is reset to 0 so that price is the only ordering.
        SearchFilterFragment2.access$7300(this.panel, 0);
        SearchFilterFragment2.access$6900(this.panel, priceOrder);
    }
}
