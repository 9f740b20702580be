/*
 * Handles the minus tap on a customizable menu item row. With a deliverable locality it animates
 * the remove view, asks the fragment to lower the saved quantity through decreaseSavedItemQuantity
 * and redraws the adapter. This listener never changes the item's quantity itself.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.data.ZMenuItem;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

/**
 * Remove tap: takes one off the item quantity only while it is above zero, then redraws the list.
 * Without a deliverable locality it asks for a delivery location.
 */
class DeliveryMenuFragment$MenuCategoryAdapter$CustomizableItemRemoveClickListener implements View.OnClickListener
{

    final DeliveryMenuFragment$MenuCategoryAdapter adapter;
    final TextView itemRemove;
    final ZMenuItem item;

    @Override
    public void onClick(View view)
    {
        if (adapter.fragment.mRestaurantDeliverstoLocality)
        {
            // At quantity 0 the tap does nothing, not even the animation.
            if (item.getQuantity() > 0)
            {
                InteractionTracker.create((PopAnimationCallback) null).animate(itemRemove);
                adapter.fragment.decreaseSavedItemQuantity(item);
                adapter.notifyDataSetChanged();
            }
        } else
        {
            // The location prompt appears whatever the item's quantity, including 0.
            adapter.fragment.selectDeliveryLocationDialog();
        }
    }

    DeliveryMenuFragment$MenuCategoryAdapter$CustomizableItemRemoveClickListener(DeliveryMenuFragment$MenuCategoryAdapter menuCategoryAdapter, ZMenuItem item, TextView itemRemove)
    {
        adapter = menuCategoryAdapter;
        this.item = item;
        this.itemRemove = itemRemove;
    }
}
