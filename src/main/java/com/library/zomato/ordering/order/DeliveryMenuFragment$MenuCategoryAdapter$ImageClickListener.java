/*
 * Opens the fragment's dish detail view for the stored item through switchToOrderDishView. Unlike
 * the add and remove listeners, it does not check the delivery locality.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.data.ZMenuItem;

/**
 * Tapping an item opens its dish detail view.
 */
class DeliveryMenuFragment$MenuCategoryAdapter$ImageClickListener implements View.OnClickListener
{

    final DeliveryMenuFragment$MenuCategoryAdapter adapter;
    final ZMenuItem item;

    @Override
    public void onClick(View view)
    {
        adapter.fragment.switchToOrderDishView(item);
    }

    DeliveryMenuFragment$MenuCategoryAdapter$ImageClickListener(DeliveryMenuFragment$MenuCategoryAdapter menuCategoryAdapter, ZMenuItem item)
    {
        adapter = menuCategoryAdapter;
        this.item = item;
    }
}
