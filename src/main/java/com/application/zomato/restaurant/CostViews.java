/*
 * Looks up the four cost text views once from the page's root view and keeps them for the code
 * that fills them. Any id the root lacks leaves its field null.
 */
package com.application.zomato.restaurant;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;

/**
 * The cost section of the restaurant page: cost for two, for two at lunch, price range and the
 * extra cost notes.
 */
class CostViews {

    final TextView costForTwoText;
    final TextView costForTwoLunchText;
    final TextView priceRangeText;
    final TextView costInfoText;

    CostViews(View rootView) {
        costForTwoText = (TextView) rootView.findViewById(R.id.restaurant_cost_for_two);
        costForTwoLunchText = (TextView) rootView.findViewById(R.id.restaurant_cost_for_two_lunch);
        priceRangeText = (TextView) rootView.findViewById(R.id.restaurant_price_range);
        costInfoText = (TextView) rootView.findViewById(R.id.restaurant_cost_info);
    }
}
