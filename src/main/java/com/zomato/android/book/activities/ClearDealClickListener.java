/*
 * Removes the applied deal when the placeholder card's Remove button is tapped: clears the
 * fragment's deal id and deal, takes the placeholder out of the parent layout, brings the deals
 * pager back and restores the legend text and deal icon.
 */
package com.zomato.android.book.activities;

import android.view.View;

class ClearDealClickListener implements android.view.View.OnClickListener
{

    final DealSelectionCallback owner;

    ClearDealClickListener(DealSelectionCallback owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        // The id becomes an empty string rather than null, and the scroll happens only after both
        // fields are cleared.
        owner.host.dealId = "";
        owner.host.deal = null;
        owner.host.scrollToSelectedDeal();
        owner.host.placeholderView.setVisibility(View.GONE);
        owner.parentLayout.removeView(owner.host.placeholderView);
        owner.host.viewPager.setVisibility(View.VISIBLE);
        owner.host.updateDealsLegend(owner.currentDealText);
        owner.currentDealIcon.setVisibility(View.VISIBLE);
    }
}
