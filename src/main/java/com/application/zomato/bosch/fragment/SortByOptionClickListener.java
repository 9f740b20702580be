/*
 * Handles the popularity option. Typefaces for cost, popularity and rating are set first, then
 * relevanceMode becomes 1 and the other three modes are cleared, and colours follow. Repeated taps
 * keep relevanceMode at 1, with no cycle as in the cost and rating handlers. The four sort
 * TextViews, filtersPage, activity and app must all be set before a click.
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
 * Popularity sort: selects relevance and restyles the sort labels so its label alone is bold and
 * green.
 */
class SortByOptionClickListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    SortByOptionClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The distance typeface is only changed inside the city check below. When that check
        // fails, the distance label keeps its current style.
        fragment.sortCostText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
        fragment.sortPopularityText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Bold));
        fragment.sortRatingText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));

        // Clearing costSortMode and ratingSortMode means a later tap on either option starts it
        // again at 1.
        fragment.relevanceMode = 1;
        fragment.distanceMode = 0;
        fragment.costSortMode = 0;
        fragment.ratingSortMode = 0;

        // The distance label is greyed only where distance sort is offered: on the home list, or
        // when the viewed city is the device's city.
        if (!fragment.fromSearchResults || fragment.app.cityId == fragment.app.currentCityId) {
            ((TextView) ((LinearLayout) fragment.sortDistanceText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
            fragment.sortDistanceText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
            fragment.sortDistanceText.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(), FontStyle.Regular));
        }

        ((TextView) ((LinearLayout) fragment.sortPopularityText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
        // The popularity label and its icon, child 0 of the label's parent LinearLayout, both turn
        // green.
        fragment.sortPopularityText.setTextColor(fragment.activity.getResources().getColor(R.color.color_green));
        ((TextView) ((LinearLayout) fragment.sortRatingText.getParent()).getChildAt(0)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        fragment.sortRatingText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        ((TextView) fragment.filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
        // The cost icon is looked up by id in filtersPage instead of through the label's parent,
        // unlike the other three icons.
        fragment.sortCostText.setTextColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
    }
}
