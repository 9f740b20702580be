/*
 * Opens the filter screen when tapped, after logging a search_filter_clicked event. It passes the
 * activity's current filter data and search type, with three fixed flags.
 */
package com.application.zomato.search;

import android.view.View;
import android.view.View.OnClickListener;

import com.application.zomato.app.ShowcaseHelper;

class FilterClickListener implements OnClickListener {
    final SearchResultsActivity activity;

    FilterClickListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShowcaseHelper.getInstance2().trackEvent("search_filter_clicked");
        this.activity.showFilters(this.activity.filterData, this.activity.searchType, false, true, true);
    }
}
