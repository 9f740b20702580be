/*
 * Forwards a tap on a customizable item's quantity label to the add view with performClick. The
 * label therefore gets the same locality check and selection dialog as the add button.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

/**
 * Routes a click on the quantity label of a customizable item to the add button, reusing its
 * listener.
 */
class DeliveryMenuFragment$MenuCategoryAdapter$CustomizableItemQuantityClickListener implements View.OnClickListener {
    final DeliveryMenuFragment$MenuCategoryAdapter adapter;
    final TextView itemAddNew;

    DeliveryMenuFragment$MenuCategoryAdapter$CustomizableItemQuantityClickListener(DeliveryMenuFragment$MenuCategoryAdapter adapter, TextView textView) {
        this.adapter = adapter;
        // onClick reads only this view, the one passed in at construction.
        this.itemAddNew = textView;
    }

    /**
     * Delegates to the add button so both controls share one add path.
     */
    public void onClick(View v) {
        this.itemAddNew.performClick();
    }
}
