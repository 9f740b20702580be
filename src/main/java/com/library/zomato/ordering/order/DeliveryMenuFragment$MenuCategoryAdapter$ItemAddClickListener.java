/*
 * Handles the add tap for a menu item without customization. With a deliverable locality it
 * animates the add view and asks the fragment to save the item. On success it may set the
 * fragment's alreadyAddedSuggestedItem flag, raises the item's quantity by one, syncs rows for the
 * same item and redraws the list. Without a deliverable locality only the location prompt is
 * shown.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.data.ZMenuItem;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

/**
 * Add handler for an item without customization groups. Its layout reads the restaurant's delivery
 * flag at click time, not at bind time.
 */
class DeliveryMenuFragment$MenuCategoryAdapter$ItemAddClickListener implements View.OnClickListener {
    final DeliveryMenuFragment$MenuCategoryAdapter adapter;
    final ZMenuItem item;
    final TextView itemAdd;

    DeliveryMenuFragment$MenuCategoryAdapter$ItemAddClickListener(DeliveryMenuFragment$MenuCategoryAdapter adapter, TextView textView, ZMenuItem zMenuItem) {
        this.adapter = adapter;
        this.itemAdd = textView;
        this.item = zMenuItem;
    }

    public void onClick(View v) {
        // If the restaurant does not deliver to the chosen locality, nothing is added and the
        // location dialog is shown instead.
        if (this.adapter.fragment.mRestaurantDeliverstoLocality) {
            // The animation runs before the save, so it also plays when the add is refused.
            InteractionTracker.getInstance((PopAnimationCallback) null).animateView(this.itemAdd);
            // The local quantity only rises when the fragment accepted the item. On refusal the
            // view is left untouched.
            if (this.adapter.fragment.saveItemInOrder(this.item, true)) {
                if (this.item.isAlwaysShowOnCheckout()) {
                    // Adding an item that always shows on checkout marks the suggestion as already
                    // added.
                    this.adapter.fragment.alreadyAddedSuggestedItem = true;
                }
                // The increment follows a successful save; 0 becomes 1 only after saveItemInOrder
                // returned true.
                this.item.setQuantity(this.item.getQuantity() + 1);
                // Other rows showing the same item are synced before the list redraws.
                this.adapter.fragment.setQuantityOfSameItems(this.item);
                this.adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        this.adapter.fragment.selectDeliveryLocationDialog();
    }
}
