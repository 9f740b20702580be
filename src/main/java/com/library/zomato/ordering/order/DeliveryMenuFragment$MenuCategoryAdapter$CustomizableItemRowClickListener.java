/*
 * Forwards a tap anywhere on a customizable item's row to its add view with performClick. The row
 * then gets the same locality check and item selection dialog as the button.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

/**
 * Routes a click on the whole customizable item row to the add button, so the row behaves exactly
 * as if the add button were tapped.
 */
class DeliveryMenuFragment$MenuCategoryAdapter$CustomizableItemRowClickListener implements View.OnClickListener {
    final DeliveryMenuFragment$MenuCategoryAdapter adapter;
    final TextView itemAddNew;

    DeliveryMenuFragment$MenuCategoryAdapter$CustomizableItemRowClickListener(DeliveryMenuFragment$MenuCategoryAdapter adapter, TextView textView) {
        this.adapter = adapter;
        // onClick reads only this view, the one passed in at construction.
        this.itemAddNew = textView;
    }

    /**
     * Delegates to the add button so any change to its listener applies here too.
     */
    public void onClick(View v) {
        this.itemAddNew.performClick();
    }
}
