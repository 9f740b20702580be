/*
 * Handles a tap on a menu search row's remove control. When the restaurant delivers to the chosen
 * locality and the item's count is above zero, it removes one unit from the order, lowers the
 * count, syncs matching items and refreshes both the adapter and the fragment list. When the
 * restaurant does not deliver there, it opens the delivery-location picker.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.data.ZMenuItem;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

class ItemRemoveClickListener implements View.OnClickListener {

    final DeliveryMenuFragment$MenuSearchAdapter adapter;
    final ZMenuItem item;
    final TextView itemRemove;

    ItemRemoveClickListener(DeliveryMenuFragment$MenuSearchAdapter adapter, ZMenuItem item, TextView itemRemove) {
        this.adapter = adapter;
        this.item = item;
        this.itemRemove = itemRemove;
    }

    @Override
    public void onClick(View v) {
        if(adapter.deliveryMenuFragment.mRestaurantDeliverstoLocality) {
            // The zero check stops the count from going negative; a tap at zero does nothing, not
            // even the tracker animation.
            if (item.getQuantity() > 0) {
                InteractionTracker.getInstance((PopAnimationCallback) null).track(itemRemove);
                adapter.deliveryMenuFragment.removeItemFromOrder(item, true);
                item.setQuantity(item.getQuantity() - 1);
                adapter.deliveryMenuFragment.setQuantityOfSameItems(item);
                adapter.notifyDataSetChanged();
                adapter.deliveryMenuFragment.refreshList();
            }
        }
        else {
            adapter.deliveryMenuFragment.selectDeliveryLocationDialog();
        }
    }
}
