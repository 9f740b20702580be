package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

/**
 * Forwards a click on another view to itemAddNew, so both views run the same add handler.
 */
class ItemAddNewClickListener implements View.OnClickListener {

    final MenuSearchAdapter adapter;
    final TextView itemAddNew;

    ItemAddNewClickListener(MenuSearchAdapter adapter, TextView itemAddNew) {
        this.adapter = adapter;
        this.itemAddNew = itemAddNew;
    }

    @Override
    public void onClick(View v) {
        itemAddNew.performClick();
    }
}
