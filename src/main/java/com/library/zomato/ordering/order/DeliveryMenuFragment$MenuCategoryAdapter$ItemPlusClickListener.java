/*
 * Forwards a tap on a plain item's plus control to its add-new view with performClick. That view's
 * listener then does the locality check, save and redraw exactly once.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

/**
 * Delegates to the add-new button, so this view behaves exactly like tapping add.
 */
class DeliveryMenuFragment$MenuCategoryAdapter$ItemPlusClickListener implements View.OnClickListener
{

    final DeliveryMenuFragment$MenuCategoryAdapter adapter;
    final TextView itemAddNew;

    @Override
    public void onClick(View view)
    {
        itemAddNew.performClick();
    }

    DeliveryMenuFragment$MenuCategoryAdapter$ItemPlusClickListener(DeliveryMenuFragment$MenuCategoryAdapter menuCategoryAdapter, TextView itemAddNew)
    {
        adapter = menuCategoryAdapter;
        // onClick reads only this view, the one passed in at construction.
        this.itemAddNew = itemAddNew;
    }
}
