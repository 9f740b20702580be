/*
 * Handles the add tap in the single-dish view. It tracks the tap on the add view and asks the
 * fragment to save the item into the order. On success it raises the item's own quantity, copies
 * it to other entries of the same item with setQuantityOfSameItems and updates the dish view's
 * quantity display.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.data.ZMenuItem;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

/**
 * Add button for a menu item. The quantity is raised only when saveItemInOrder accepts the item,
 * so a rejected add leaves the count and the views unchanged.
 */
class DeliveryMenuFragment$DishAddClickListener implements View.OnClickListener {
    final DeliveryMenuFragment fragment;
    final TextView itemAdd;
    final ZMenuItem item;

    DeliveryMenuFragment$DishAddClickListener(final DeliveryMenuFragment fragment, final TextView itemAdd, final ZMenuItem item) {
        this.fragment = fragment;
        this.itemAdd = itemAdd;
        this.item = item;
    }
    
    @Override
    public void onClick(final View v) {
        InteractionTracker.getInstance((PopAnimationCallback)null).trackView(this.itemAdd);
        if (this.fragment.saveItemInOrder(this.item, true)) {
            // The count is bumped before the two refresh calls so they see the new quantity.
            this.item.setQuantity(this.item.getQuantity() + 1);
            this.fragment.setQuantityOfSameItems(this.item);
            // Passes the already raised value, so an add from 1 shows 2.
            this.fragment.updateDishViewQuantiy(this.item.getQuantity());
        }
    }
}
