/*
 * Tap on a search result's image: the bound item goes through the search adapter's fragment field
 * to the fragment's large dish view, the same path the category list's image listener takes.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.data.ZMenuItem;

/**
 * Opens the dish view for a search result, where options can be chosen.
 */
class DeliveryMenuFragment$MenuSearchAdapter$ImageClickListener implements View.OnClickListener {
    final DeliveryMenuFragment$MenuSearchAdapter adapter;
    final ZMenuItem item;

    DeliveryMenuFragment$MenuSearchAdapter$ImageClickListener(DeliveryMenuFragment$MenuSearchAdapter adapter, ZMenuItem zMenuItem) {
        this.adapter = adapter;
        this.item = zMenuItem;
    }

    public void onClick(View v) {
        this.adapter.fragment.switchToOrderDishView(this.item);
    }
}
