/*
 * Handles the cart's add-more-dishes tap for one cart category. It leaves the cart view through
 * the fragment's back handling, takes the category's first menu id, finds the pager page whose
 * menu has that id, and shows that page. It reads the fragment's cartCategories, mDeliveryMenus
 * and mViewPager directly, so those must be set before a click.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * Leaves the cart and opens the menu page whose id matches the category's first menu id.
 */
class DeliveryMenuFragment$CartItemsAdapterInline$AddMoreDishesClickListener implements View.OnClickListener {
    final DeliveryMenuFragment$CartItemsAdapterInline adapter;
    /**
     * Index into the fragment's cartCategories, captured at creation and read only at click time,
     * so it must still be in range then.
     */
    final int groupPosition;

    DeliveryMenuFragment$CartItemsAdapterInline$AddMoreDishesClickListener(final DeliveryMenuFragment$CartItemsAdapterInline cartItemsAdapterInline, final int groupPosition) {
        this.adapter = cartItemsAdapterInline;
        this.groupPosition = groupPosition;
    }
    
    @Override
    public void onClick(final View v) {
        // With no menu ids the id stays 0, which usually ends in the fallback to page 0.
        int id = 0;
        this.adapter.fragment.onBackPressed();
        if (this.adapter.fragment.cartCategories.get(this.groupPosition).getMenuIds() != null && this.adapter.fragment.cartCategories.get(this.groupPosition).getMenuIds().size() > 0) {
            id = (int)this.adapter.fragment.cartCategories.get(this.groupPosition).getMenuIds().get(0);
        }
        int page;
        // Linear search in which the first match wins; with menu ids 4, 7, 7 and a target of 7 the
        // loop stops at page 1.
        for (page = 0; page < this.adapter.fragment.mDeliveryMenus.size(); ++page) {
            if (this.adapter.fragment.mDeliveryMenus.get(page).getId() == id) {
                break;
            }
        }
        // Fall back to the first page when no menu matches
        if (page >= this.adapter.fragment.mDeliveryMenus.size()) {
            page = 0;
        }
        this.adapter.fragment.mViewPager.setCurrentItem(page);
    }
}
