/*
 * Handles the minus tap for a menu item without customization. With a deliverable locality and a
 * quantity above zero, it animates the remove view and removes one unit from the order through
 * removeItemFromOrder. It then lowers the item's own quantity, syncs rows for the same item and
 * redraws the list. Without a deliverable locality it only shows the location prompt.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.data.ZMenuItem;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

/**
 * Remove handler for an item without customization groups.
 */
class DeliveryMenuFragment$MenuCategoryAdapter$ItemRemoveClickListener implements View.OnClickListener {
    final DeliveryMenuFragment$MenuCategoryAdapter adapter;
    final ZMenuItem item;
    final TextView itemRemove;

    DeliveryMenuFragment$MenuCategoryAdapter$ItemRemoveClickListener(DeliveryMenuFragment$MenuCategoryAdapter adapter, ZMenuItem zMenuItem, TextView textView) {
        this.adapter = adapter;
        this.item = zMenuItem;
        this.itemRemove = textView;
    }

    public void onClick(View v) {
        // Read at click time, so a locality change applies to rows already on screen.
        if (this.adapter.fragment.mRestaurantDeliverstoLocality) {
            // At zero quantity the click does nothing, so the count never goes below zero.
            if (this.item.getQuantity() > 0) {
                InteractionTracker.getInstance((PopAnimationCallback) null).animateView(this.itemRemove);
                // The order is updated before the local quantity drops. Other rows with the same
                // item are then synced and the list redrawn.
                this.adapter.fragment.removeItemFromOrder(this.item, true);
                // The local decrement does not wait on any result from removeItemFromOrder, unlike
                // the add path with saveItemInOrder; 2 becomes 1 on every tap that reaches here.
                this.item.setQuantity(this.item.getQuantity() - 1);
                this.adapter.fragment.setQuantityOfSameItems(this.item);
                this.adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        this.adapter.fragment.selectDeliveryLocationDialog();
    }
}
