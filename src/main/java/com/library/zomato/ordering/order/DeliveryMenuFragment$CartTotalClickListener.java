/*
 * Makes a tap on the cart total act as a tap on the fragment's cart icon. It replays the tap with
 * performClick, so the icon's own listener handles both views.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * Forwards the click to the cart icon so both views behave the same.
 */
class DeliveryMenuFragment$CartTotalClickListener implements View.OnClickListener {
    final DeliveryMenuFragment fragment;

    DeliveryMenuFragment$CartTotalClickListener(final DeliveryMenuFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View v) {
        this.fragment.mCartIcon.performClick();
    }
}
