/*
 * Dialog button that brings the cart into view. A y of 0 means the cart is already open. In that
 * case animateCart with show false hides the cart list and moves the layout back to cartPositon,
 * which closes it. The dialog is dismissed in both cases.
 */
package com.library.zomato.ordering.order;

import android.content.DialogInterface;

/**
 * When the cart layout is not at y = 0 it is shown; otherwise the action bar is restored and the
 * cart animated at its stored position.
 */
class DeliveryMenuFragment$ShowCartClickListener implements DialogInterface.OnClickListener {
    final DeliveryMenuFragment fragment;

    DeliveryMenuFragment$ShowCartClickListener(final DeliveryMenuFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (this.fragment.mCartLayout.getY() != 0.0f) {
            this.fragment.displayCartLayout();
        }
        else {
            this.fragment.restoreActionBar(true);
            this.fragment.animateCart(this.fragment.cartPositon, false, false);
        }
        dialog.dismiss();
    }
}
