/*
 * Unlike the cost and rating handlers, there is no cycle: every tap leaves distanceMode at 1. The
 * distance label and icon are styled unconditionally here. The other sort handlers touch them only
 * when fromSearchResults is false or the app's two city ids match. No search is issued.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

/**
 * Distance sort: selects it and restyles the sort labels so only distance is bold and green.
 */
class ResetFilterSortClickListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    ResetFilterSortClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Typefaces are set first, then colours. Each icon is child 0 of its label's parent
        // LinearLayout, except the cost icon, which is found by id in filtersPage.
        fragment.sortCostText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
        fragment.sortPopularityText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
        fragment.sortRatingText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
        fragment.sortDistanceText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Bold));

        fragment.sortDistanceText.setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
        ((TextView) ((LinearLayout) fragment.sortDistanceText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(R.color.color_green));

        fragment.sortPopularityText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        ((TextView) ((LinearLayout) fragment.sortPopularityText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));

        fragment.sortRatingText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        ((TextView) ((LinearLayout) fragment.sortRatingText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));

        ((TextView) fragment.filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        fragment.sortCostText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));

        fragment.distanceMode = 1;

        // Zeroing costSortMode and ratingSortMode means the next tap on either of those options
        // starts its cycle again at 1.
        fragment.ratingSortMode = 0;
        fragment.costSortMode = 0;
        fragment.relevanceMode = 0;

    }
}
