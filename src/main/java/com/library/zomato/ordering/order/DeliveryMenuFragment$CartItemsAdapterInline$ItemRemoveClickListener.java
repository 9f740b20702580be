/*
 * Handles the minus tap on a cart row. It tracks the tap and moves focus to the cart list. It then
 * picks one of three paths by quantity, order type and the always-shown flag; each path lowers or
 * clamps the quantity and redraws the adapter. Afterwards it syncs the menu copy of the item with
 * updateMenuItemQuantity and 0, and either hides or refreshes the cart depending on whether the
 * order still has dishes.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.zomato.ordering.data.OrderItem;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

/**
 * Lowers a cart item by one. An item at quantity 1 is removed from its category only for
 * non-express orders that are not always-shown.
 */
class DeliveryMenuFragment$CartItemsAdapterInline$ItemRemoveClickListener implements View.OnClickListener {
    final DeliveryMenuFragment$CartItemsAdapterInline adapter;
    final TextView itemRemove;
    final OrderItem orderItem;
    final int groupPosition;

    DeliveryMenuFragment$CartItemsAdapterInline$ItemRemoveClickListener(final DeliveryMenuFragment$CartItemsAdapterInline cartItemsAdapterInline, final TextView itemRemove, final OrderItem orderItem, final int groupPosition) {
        this.adapter = cartItemsAdapterInline;
        this.itemRemove = itemRemove;
        this.orderItem = orderItem;
        this.groupPosition = groupPosition;
    }
    
    @Override
    public void onClick(final View v) {
        InteractionTracker.getInstance((PopAnimationCallback)null).trackView(this.itemRemove);
        this.adapter.fragment.mCartItemList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        this.adapter.fragment.mCartItemList.requestFocus();
        // Above 1 the item only loses one unit and stays in its category, whatever the order type;
        // 3 becomes 2.
        if (this.orderItem.getQuantity() > 1) {
            this.orderItem.setQuantity(this.orderItem.getQuantity() - 1);
            this.adapter.notifyDataSetChanged();
        }
        // Express orders and always-shown items stay listed at quantity zero
        else if (this.orderItem.getQuantity() == 1 && ((this.adapter.fragment.mType != null && this.adapter.fragment.mType.equals("express")) || this.orderItem.isAlwaysShowOnCheckout())) {
            this.orderItem.setQuantity(this.orderItem.getQuantity() - 1);
            this.adapter.notifyDataSetChanged();
        }
        else if ((this.adapter.fragment.mType == null || !this.adapter.fragment.mType.equals("express")) && !this.orderItem.isAlwaysShowOnCheckout()) {
            // Removal clamps the quantity at 0 before dropping the item from its category list.
            this.orderItem.setQuantity((this.orderItem.getQuantity() - 1 > 0) ? (this.orderItem.getQuantity() - 1) : 0);
            this.adapter.fragment.cartCategories.get(this.groupPosition).getOrderItems().remove(this.orderItem);
            this.adapter.notifyDataSetChanged();
        }
        // Runs on every path, including the one where no branch changed the quantity.
        this.adapter.fragment.updateMenuItemQuantity(this.orderItem, 0);
        // The cart is hidden once the order has no dishes and refreshed otherwise.
        if (this.adapter.fragment.mOrder.getDishes().size() == 0) {
            this.adapter.fragment.hideCart();
        }
        else {
            this.adapter.fragment.updateCart();
        }
    }
}
