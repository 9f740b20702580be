/*
 * Handles a tap on the cost sort option. It advances the fragment's costSortMode and zeroes the
 * rating, relevance and distance modes so only one sort is active, then restyles every sort label.
 * The mode fields live on the fragment and are shared with the other sort listeners, which set
 * costSortMode back to 0 when they run. Styling reads activity, filtersPage, city and the four
 * sort TextViews, and the distance check reads app's city ids, so all of these must be set before
 * a click. No search is issued here.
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
 * Cost sort: advances the cost sort state (1, 2, 1 ...) and restyles the sort labels so the cost
 * label and icon are highlighted.
 */
class CostFilterClickListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    CostFilterClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Cycles 0 -> 1 -> 2 -> 1 ...
        if (fragment.costSortMode == 0) {
            // From the unset state, the first tap always lands on 1, and the other three modes are
            // cleared so only cost sort stays selected.
            fragment.costSortMode = 1;
            fragment.ratingSortMode = 0;
            fragment.relevanceMode = 0;
            fragment.distanceMode = 0;
        } else {
            // Doubling mod 3 swaps 1 and 2: (1*2)%3 = 2 and (2*2)%3 = 4%3 = 1. Once started, the
            // mode alternates between those two values on each tap.
            fragment.costSortMode = (fragment.costSortMode * 2) % 3;
            fragment.ratingSortMode = 0;
            fragment.relevanceMode = 0;
            fragment.distanceMode = 0;
        }

        // The distance label is greyed only where distance sort is offered: on the home list, or
        // when the viewed city is the device's city.
        if (!fragment.fromSearchResults || fragment.app.cityId == fragment.app.currentCityId) {
            ((TextView) ((LinearLayout) fragment.sortDistanceText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
            fragment.sortDistanceText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
            fragment.sortDistanceText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
        }

        ((TextView) ((LinearLayout) fragment.sortPopularityText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        // Popularity and rating are greyed unconditionally. Each one's icon is taken as child 0 of
        // the label's parent LinearLayout, so the casts rely on that parent type and child order.
        fragment.sortPopularityText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        fragment.sortPopularityText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
        ((TextView) ((LinearLayout) fragment.sortRatingText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        fragment.sortRatingText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        fragment.sortRatingText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));

        // The cost label is made green and bold before the mode is examined, so it is highlighted
        // for mode 1 and mode 2 alike.
        fragment.sortCostText.setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
        fragment.sortCostText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Bold));

        ((TextView) fragment.filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
        // The symbol is only assigned and shown when city is non-null. With a null city, the icon
        // keeps whatever glyph it already showed and only its colour changes.
        String symbol;
        if (fragment.costSortMode == 1) {
            ((TextView) fragment.filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
            if (fragment.city != null) {
                // The glyph is chosen by country id: ids 1 and 215 each have their own glyph, and
                // every other id gets a third. Mode 1 and mode 2 use different glyphs from each of
                // these three sets.
                if (fragment.city.getCountryId() == 1) {
                    symbol = "\u0133";
                } else if (fragment.city.getCountryId() == 215) {
                    symbol = "ĵ";
                } else {
                    symbol = "ķ";
                }
                ((TextView) fragment.filtersPage.findViewById(R.id.filter_sort_cost_icon)).setText(symbol);
            }
            fragment.sortCostText.setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
        } else if (fragment.costSortMode == 2) {
            ((TextView) fragment.filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
            if (fragment.city != null) {
                if (fragment.city.getCountryId() == 1) {
                    symbol = "\u0132";
                } else if (fragment.city.getCountryId() == 215) {
                    symbol = "Ĵ";
                } else {
                    symbol = "Ķ";
                }
                ((TextView) fragment.filtersPage.findViewById(R.id.filter_sort_cost_icon)).setText(symbol);
            }
            fragment.sortCostText.setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
        } else {
            ((TextView) fragment.filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
            if (fragment.city != null) {
                if (fragment.city.getCountryId() == 1) {
                    symbol = "\u0133";
                } else if (fragment.city.getCountryId() == 215) {
                    symbol = "ĵ";
                } else {
                    symbol = "ķ";
                }
                ((TextView) fragment.filtersPage.findViewById(R.id.filter_sort_cost_icon)).setText(symbol);
            }
            ((TextView) ((LinearLayout) fragment.sortPopularityText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
            fragment.sortCostText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        }
    }
}
