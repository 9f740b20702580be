/*
 * Click listener that passes the tapped view to the fragment's onBrunchClicked.
 */
package com.application.zomato.restaurant;

import android.view.View;

class SecondaryClickForwarder implements View.OnClickListener {
    final RestaurantPageFragment fragment;

    SecondaryClickForwarder(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.onBrunchClicked(v);
    }
}
