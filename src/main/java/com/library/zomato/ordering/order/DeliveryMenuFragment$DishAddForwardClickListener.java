/*
 * Replays a tap on a companion view as a click on the dish view's add button. performClick runs
 * that button's listener synchronously, so its tracking and save check apply once per tap.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

/**
 * Lets a second view act as the add button by replaying that button's click, including its
 * tracking and order checks.
 */
class DeliveryMenuFragment$DishAddForwardClickListener implements View.OnClickListener {
    final DeliveryMenuFragment fragment;
    final TextView itemAdd;

    DeliveryMenuFragment$DishAddForwardClickListener(final DeliveryMenuFragment fragment, final TextView itemAdd) {
        this.fragment = fragment;
        this.itemAdd = itemAdd;
    }
    
    @Override
    public void onClick(final View v) {
        this.itemAdd.performClick();
    }
}
