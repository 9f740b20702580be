/*
 * Forwards a tap on a customizable item's plus control to the add view with performClick. The add
 * listener's locality check, animation and dialog logic then run unchanged.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

/**
 * Routes a click on the small add control of a customizable item to the add button, reusing its
 * listener.
 */
class DeliveryMenuFragment$MenuCategoryAdapter$CustomizableItemPlusClickListener implements View.OnClickListener {
    final DeliveryMenuFragment$MenuCategoryAdapter adapter;
    final TextView itemAddNew;

    DeliveryMenuFragment$MenuCategoryAdapter$CustomizableItemPlusClickListener(DeliveryMenuFragment$MenuCategoryAdapter adapter, TextView textView) {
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
