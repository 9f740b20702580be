/*
 * Click listener that passes the tapped view to the fragment's showFilterDisclaimer.
 */
package com.application.zomato.restaurant;

import android.view.View;

class ViewClickForwarder implements View.OnClickListener {
    final RestaurantPageFragment fragment;

    ViewClickForwarder(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.showFilterDisclaimer(v);
    }
}
