/*
 * Tracks an event named from the restaurant id, for example "Menu_42" for id 42, then asks the
 * adapter to open the menu for that item at its row position.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;

class MenuClickListener2 implements View.OnClickListener {
    final SearchResultsAdapter adapter;
    final RestaurantDetails item;
    final int position;

    MenuClickListener2(final SearchResultsAdapter adapter, final RestaurantDetails item, final int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        this.adapter.trackEvent("Menu_" + this.item.getId());
        this.adapter.openMenu(this.item, this.position);
    }
}
