/*
 * Relays every click to the stored text view with performClick, letting a tap here trigger the
 * same handler as tapping that view directly.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

class ItemAddNewClickListener2 implements View.OnClickListener {

    final DeliveryMenuFragment$MenuSearchAdapter adapter;
    final TextView itemAddNew;

    ItemAddNewClickListener2(DeliveryMenuFragment$MenuSearchAdapter adapter, TextView itemAddNew) {
        this.adapter = adapter;
        this.itemAddNew = itemAddNew;
    }

    @Override
    public void onClick(View v) {
        itemAddNew.performClick();
    }
}
