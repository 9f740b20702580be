package com.application.zomato.bosch.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

/**
 * Resets the filter and sort bar so only the cost filter label is bold and green.
 */
class ResetFilterSortClickListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    ResetFilterSortClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.nearbyText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
        fragment.sortByText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
        fragment.costSortText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
        // Cost filter is the one bold label; the other three labels go back to regular weight.
        fragment.costFilterText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Bold));

        fragment.costFilterText.setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
        ((TextView) ((LinearLayout) fragment.costFilterText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(R.color.color_green));

        fragment.sortByText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        ((TextView) ((LinearLayout) fragment.sortByText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));

        fragment.costSortText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        ((TextView) ((LinearLayout) fragment.costSortText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));

        ((TextView) fragment.filterView.findViewById(R.id.filter_sort_cost_icon)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        fragment.nearbyText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));

        // Nearby is set to 1 and the three other states to 0, the same reset the other sort
        // listeners perform.
        fragment.nearbyState = 1;

        fragment.costSortState = 0;
        fragment.costFilterState = 0;
        fragment.sortByState = 0;

    }
}
