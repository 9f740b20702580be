/*
 * Handles a tap on a menu search row's add control. When the restaurant delivers to the chosen
 * locality, it asks the fragment to save the item. Only if that save succeeds does it raise the
 * item's count, sync matching items, fix the list padding and refresh the adapter. If the
 * restaurant does not deliver there, it opens the delivery-location picker instead.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.data.ZMenuItem;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

class ItemAddClickListener implements View.OnClickListener {

    final DeliveryMenuFragment$MenuSearchAdapter adapter;
    final TextView itemAdd;
    final ZMenuItem item;

    ItemAddClickListener(DeliveryMenuFragment$MenuSearchAdapter adapter, TextView itemAdd, ZMenuItem item) {
        this.adapter = adapter;
        this.itemAdd = itemAdd;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(adapter.deliveryMenuFragment.mRestaurantDeliverstoLocality) {
            InteractionTracker.getInstance((PopAnimationCallback) null).track(itemAdd);

            // When saveItemInOrder returns false, the quantity and list stay untouched, so the
            // shown count only grows once the order has accepted the item.
            if (adapter.deliveryMenuFragment.saveItemInOrder(item, true)) {
                // Adding an always-show-on-checkout item sets a fragment flag, so that suggestion
                // is treated as already added.
                if(item.isAlwaysShowOnCheckout()) {
                    adapter.deliveryMenuFragment.alreadyAddedSuggestedItem = true;
                }
                item.setQuantity(item.getQuantity() + 1);
                adapter.deliveryMenuFragment.setQuantityOfSameItems(item);
                adapter.deliveryMenuFragment.adjustMenuSearchListPadding();
                adapter.notifyDataSetChanged();
            }
        }
        else {
            adapter.deliveryMenuFragment.selectDeliveryLocationDialog();
        }
    }
}
