/*
 * Handles a tap on the rating sort option. It first demotes the cost, popularity and distance
 * styling, then advances ratingSortMode through the same doubling-mod-3 cycle used for cost. It
 * clears the cost, relevance and distance modes, and finally styles the rating label and its icon
 * for the new mode. The mode fields are on the fragment and shared with the other sort listeners.
 * No search is issued here.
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
 * Rating sort: advances the rating sort state and restyles the sort labels so rating is the
 * highlighted one.
 */
class CostSortClickListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    CostSortClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // None of the demoting lines read a mode field, so they can safely precede the mode update
        // below.
        fragment.sortCostText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
        ((TextView) fragment.filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        fragment.sortPopularityText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
        fragment.sortPopularityText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        // Only the rating label's typeface is set here. Its colour and icon text depend on the new
        // mode and are set after the cycle.
        fragment.sortRatingText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Bold));
        ((TextView) ((LinearLayout) fragment.sortPopularityText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));

        // The distance label is greyed only where distance sort is offered: on the home list, or
        // when the viewed city is the device's city.
        if (!fragment.fromSearchResults || fragment.app.cityId == fragment.app.currentCityId) {
            fragment.sortDistanceText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
            fragment.sortDistanceText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
            ((TextView) ((LinearLayout) fragment.sortDistanceText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        }

        // Cycles 0 -> 1 -> 2 -> 1 ...
        if (fragment.ratingSortMode == 0) {
            // The first tap from 0 always selects 1 and clears the cost, relevance and distance
            // modes.
            fragment.ratingSortMode = 1;
            fragment.distanceMode = 0;
            fragment.costSortMode = 0;
            fragment.relevanceMode = 0;
        } else {
            // This is the same swap as cost: 1 becomes 2, and 2 becomes 1 because (2*2)%3 = 1. The
            // other modes are zeroed again on every tap.
            fragment.ratingSortMode = (fragment.ratingSortMode * 2) % 3;
            fragment.costSortMode = 0;
            fragment.relevanceMode = 0;
            fragment.distanceMode = 0;
        }

        // Modes 1 and 2 both turn the icon and label green and differ only in the icon text. Any
        // other value greys them and restores the mode-1 icon text.
        if (fragment.ratingSortMode == 1) {
            ((TextView) ((LinearLayout) fragment.sortRatingText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
            ((TextView) ((LinearLayout) fragment.sortRatingText.getParent()).getChildAt(0)).setText("k");
            fragment.sortRatingText.setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
        } else if (fragment.ratingSortMode == 2) {
            ((TextView) ((LinearLayout) fragment.sortRatingText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
            ((TextView) ((LinearLayout) fragment.sortRatingText.getParent()).getChildAt(0)).setText("K");
            fragment.sortRatingText.setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
        } else {
            ((TextView) ((LinearLayout) fragment.sortRatingText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
            ((TextView) ((LinearLayout) fragment.sortRatingText.getParent()).getChildAt(0)).setText("k");
            ((TextView) ((LinearLayout) fragment.sortPopularityText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
            fragment.sortRatingText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        }

        // Either branch greys the cost label. searchType must be non-null, since equals is called
        // on it.
        if (fragment.searchType.equals("nearby")) {
            fragment.sortCostText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        } else {
            fragment.sortCostText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        }
    }
}
