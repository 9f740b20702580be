/*
 * Removes an applied deal from the animated overlay: clears the fragment's deal id and deal,
 * scrolls to the selection, runs the fragment's layout animation with coordinates captured when
 * the deal was applied, then restores the legend and icon and asks the pager to lay out again.
 */
package com.zomato.android.book.activities;

import android.view.View;

class DealRemoveClickListener implements android.view.View.OnClickListener
{

    final DealSelectionCallback owner;
    /**
     * The seven coordinates are stored at construction and passed in the same order to
     * animateDealsLayout; DealSelectionCallback fills them from the positions of the page's
     * header, title, description and button.
     */
    final float pageX;
    final float pageY;
    final float headerY;
    final float titleX;
    final float titleY;
    final float buttonX;
    final float buttonY;

    DealRemoveClickListener(DealSelectionCallback owner, float pageX, float pageY, float headerY, 
            float titleX, float titleY, float buttonX, float buttonY)
    {
        this.owner = owner;
        this.pageX = pageX;
        this.pageY = pageY;
        this.headerY = headerY;
        this.titleX = titleX;
        this.titleY = titleY;
        this.buttonX = buttonX;
        this.buttonY = buttonY;
    }

    public void onClick(View view)
    {
        // Clearing the deal first makes DealInfoClickListener ignore taps during and after the
        // collapse.
        owner.host.dealId = "";
        owner.host.deal = null;
        owner.host.scrollToSelectedDeal();
        owner.host.animateDealsLayout(owner.host.viewPager, owner.parentLayout, pageX, pageY, headerY, titleX, titleY, buttonX, buttonY);
        owner.host.updateDealsLegend(owner.currentDealText);
        owner.currentDealIcon.setVisibility(View.VISIBLE);
        owner.host.viewPager.requestLayout();
    }
}
