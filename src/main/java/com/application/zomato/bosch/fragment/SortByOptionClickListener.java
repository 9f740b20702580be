package com.application.zomato.bosch.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

/**
 * Selects the sort-by option and restyles the bar so its label alone is bold and green.
 */
class SortByOptionClickListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    SortByOptionClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.nearbyText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
        fragment.sortByText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Bold));
        fragment.costSortText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));

        // Sort-by becomes the only active state; nearby, cost filter and cost sort are cleared.
        fragment.sortByState = 1;
        fragment.nearbyState = 0;
        fragment.costFilterState = 0;
        fragment.costSortState = 0;

        // The cost filter label is greyed only when location is missing or the sort state still
        // equals its initial value.
        if (!fragment.locationFound || fragment.sortState.current == fragment.sortState.initial) {
            ((TextView) ((LinearLayout) fragment.costFilterText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
            fragment.costFilterText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
            fragment.costFilterText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
        }

        ((TextView) ((LinearLayout) fragment.sortByText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
        fragment.sortByText.setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
        ((TextView) ((LinearLayout) fragment.costSortText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        fragment.costSortText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        ((TextView) fragment.filterView.findViewById(R.id.filter_sort_cost_icon)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        fragment.nearbyText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
    }
}
