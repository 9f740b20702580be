/*
 * Minus button on a search-result row. When the restaurant delivers to the chosen locality, it
 * pops the button, lowers the item's order quantity and shown count through the fragment, and
 * redraws the search list. Otherwise it asks the user to pick a delivery location first.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.data.ZMenuItem;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

class DeliveryMenuFragment$MenuSearchAdapter$ItemRemoveClickListener implements View.OnClickListener {
    final DeliveryMenuFragment$MenuSearchAdapter adapter;
    final ZMenuItem item;
    /**
     * Button view that is animated when a removal goes through.
     */
    final TextView itemRemove;

    DeliveryMenuFragment$MenuSearchAdapter$ItemRemoveClickListener(DeliveryMenuFragment$MenuSearchAdapter adapter, ZMenuItem zMenuItem, TextView textView) {
        this.adapter = adapter;
        this.item = zMenuItem;
        this.itemRemove = textView;
    }

    public void onClick(View v) {
        if (this.adapter.fragment.mRestaurantDeliverstoLocality) {
            // At zero quantity the click does nothing. Otherwise the fragment lowers the saved
            // quantity and the list redraws.
            if (this.item.getQuantity() > 0) {
                InteractionTracker.getInstance((PopAnimationCallback) null).animateView(this.itemRemove);
                this.adapter.fragment.decreaseSavedItemQuantity(this.item);
                this.adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        // While the locality is not served, a tap never touches the order.
        this.adapter.fragment.selectDeliveryLocationDialog();
    }
}
