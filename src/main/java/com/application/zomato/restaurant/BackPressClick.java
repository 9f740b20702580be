/*
 * Click listener that hands a tap to the hosting activity's onBackPressed, so it acts like the
 * system back key.
 */
package com.application.zomato.restaurant;

import android.view.View;

class BackPressClick implements View.OnClickListener {
    final RestaurantPageFragment fragment;

    BackPressClick(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.activity.onBackPressed();
    }
}
