/*
 * Handles the plus tap on a cart row. It tracks the tap on the add view, may log an analytics
 * event, moves focus to the cart list, raises the order item's quantity and redraws the cart
 * adapter. It then refreshes the cart and syncs the menu copy of the item through
 * updateMenuItemQuantity with 1. The order item is changed in place, so the adapter and the
 * fragment see the same object.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.zomato.ordering.data.OrderItem;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

/**
 * Raises an inline cart item by one. An always-shown item added from zero is logged to analytics
 * first.
 */
class DeliveryMenuFragment$CartItemsAdapterInline$ItemAddClickListener implements View.OnClickListener {
    final DeliveryMenuFragment$CartItemsAdapterInline adapter;
    final TextView itemAdd;
    final OrderItem orderItem;

    DeliveryMenuFragment$CartItemsAdapterInline$ItemAddClickListener(final DeliveryMenuFragment$CartItemsAdapterInline cartItemsAdapterInline, final TextView itemAdd, final OrderItem orderItem) {
        this.adapter = cartItemsAdapterInline;
        this.itemAdd = itemAdd;
        this.orderItem = orderItem;
    }
    
    @Override
    public void onClick(final View v) {
        InteractionTracker.getInstance((PopAnimationCallback)null).trackView(this.itemAdd);
        // The quantity is read before it is raised below, so the event fires only on the first add
        // of an always-shown item; var1 carries the item id as text.
        if (this.orderItem.alwaysShowOnCheckout && this.orderItem.getQuantity() == 0) {
            JumboAnalytics.trackJEvent(this.adapter.fragment.mActivity.getApplicationContext(), JEvent.builder().setEventName("O2AlwaysShowItemsAddedOnCheckout").setVar1(String.valueOf(this.orderItem.item_id)).build());
        }
        // The list takes focus before the refresh, presumably
        // to keep row widgets from holding it.
        this.adapter.fragment.mCartItemList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        this.adapter.fragment.mCartItemList.requestFocus();
        // No upper bound is checked here; every tap takes the quantity from n to n+1.
        this.orderItem.setQuantity(this.orderItem.getQuantity() + 1);
        this.adapter.notifyDataSetChanged();
        this.adapter.fragment.updateCart();
        // The menu item's quantity is updated after the cart so both views agree.
        this.adapter.fragment.updateMenuItemQuantity(this.orderItem, 1);
    }
}
