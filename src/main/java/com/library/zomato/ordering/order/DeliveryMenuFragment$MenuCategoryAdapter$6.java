package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

/**
 * Routes a click on the small add control of a customizable item to the add button, reusing its
 * listener.
 */
class DeliveryMenuFragment$MenuCategoryAdapter$6 implements View.OnClickListener {
    final DeliveryMenuFragment$MenuCategoryAdapter adapter;
    final TextView itemAddNew;

    DeliveryMenuFragment$MenuCategoryAdapter$6(DeliveryMenuFragment$MenuCategoryAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.itemAddNew = textView;
    }

    /**
     * Delegates to the add button so both controls share one add path.
     */
    public void onClick(View v) {
        this.itemAddNew.performClick();
    }
}
