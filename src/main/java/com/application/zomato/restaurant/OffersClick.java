/*
 * Tap handler on the offers entry that starts the fragment's online-ordering flow and records the
 * tap with source offers.
 */
package com.application.zomato.restaurant;

import android.view.View;

class OffersClick implements View.OnClickListener {
    final RestaurantPageFragment fragment;

    OffersClick(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.startOnlineOrder();
        // Tracking happens after the flow has been started.
        fragment.trackButtonTap("opened_o2_menu", "offers");
    }
}
