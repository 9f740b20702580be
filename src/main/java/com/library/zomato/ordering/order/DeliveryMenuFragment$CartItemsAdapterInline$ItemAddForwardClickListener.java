/*
 * Replays a tap on another view as a click on the cart row's add view. The tracking, analytics and
 * quantity change in that view's listener then run once per tap.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

/**
 * Lets a second view reuse the add button's click.
 */
class DeliveryMenuFragment$CartItemsAdapterInline$ItemAddForwardClickListener implements View.OnClickListener {
    final DeliveryMenuFragment$CartItemsAdapterInline adapter;
    final TextView itemAdd;

    DeliveryMenuFragment$CartItemsAdapterInline$ItemAddForwardClickListener(final DeliveryMenuFragment$CartItemsAdapterInline cartItemsAdapterInline, final TextView itemAdd) {
        this.adapter = cartItemsAdapterInline;
        this.itemAdd = itemAdd;
    }
    
    @Override
    public void onClick(final View v) {
        // performClick runs the add view's own listener synchronously, before this method returns.
        this.itemAdd.performClick();
    }
}
