package com.application.zomato.bosch.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

/**
 * Advances the cost sort state and restyles the sort labels so cost sort is the highlighted one.
 */
class CostSortClickListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    CostSortClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Other labels are reset to regular and grey before cost sort is styled, so only one looks
        // active.
        fragment.nearbyText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
        ((TextView) fragment.filterView.findViewById(R.id.filter_sort_cost_icon)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        fragment.sortByText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
        fragment.sortByText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        fragment.costSortText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Bold));
        ((TextView) ((LinearLayout) fragment.sortByText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));

        // The cost filter label is greyed only when location is missing or the sort state still
        // equals its initial value.
        if (!fragment.locationFound || fragment.sortState.current == fragment.sortState.initial) {
            fragment.costFilterText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
            fragment.costFilterText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
            ((TextView) ((LinearLayout) fragment.costFilterText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        }

        // Cycles 0 -> 1 -> 2 -> 1 ...
        if (fragment.costSortState == 0) {
            // First tap from 0 selects state 1 and clears every other sort state, so only one sort
            // is active.
            fragment.costSortState = 1;
            fragment.nearbyState = 0;
            fragment.costFilterState = 0;
            fragment.sortByState = 0;
        } else {
            // (state * 2) % 3 swaps 1 and 2: 1*2%3 = 2 and 2*2%3 = 1, so the cycle never returns
            // to 0 here.
            fragment.costSortState = (fragment.costSortState * 2) % 3;
            // The other three states are cleared on every tap, not only on the first.
            fragment.costFilterState = 0;
            fragment.sortByState = 0;
            fragment.nearbyState = 0;
        }

        // States 1 and 2 are both green and differ only by the icon glyph, lower-case for 1 and
        // upper-case for 2.
        if (fragment.costSortState == 1) {
            ((TextView) ((LinearLayout) fragment.costSortText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
            ((TextView) ((LinearLayout) fragment.costSortText.getParent()).getChildAt(0)).setText("k");
            fragment.costSortText.setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
        } else if (fragment.costSortState == 2) {
            ((TextView) ((LinearLayout) fragment.costSortText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
            ((TextView) ((LinearLayout) fragment.costSortText.getParent()).getChildAt(0)).setText("K");
            fragment.costSortText.setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
        } else {
            ((TextView) ((LinearLayout) fragment.costSortText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
            ((TextView) ((LinearLayout) fragment.costSortText.getParent()).getChildAt(0)).setText("k");
            ((TextView) ((LinearLayout) fragment.sortByText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
            fragment.costSortText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        }

        if (fragment.sortOrder.equals("nearby")) {
            fragment.nearbyText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        } else {
            fragment.nearbyText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        }
    }
}
