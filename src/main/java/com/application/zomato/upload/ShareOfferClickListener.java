/*
 * On a tap, shares a promotion by passing this offer's type to the page's sharePromo, then records
 * a share_offer button tap with the page's emptyText as the second tracking value.
 */
package com.application.zomato.upload;

import android.view.View;

import com.zomato.model.Offer;

class ShareOfferClickListener implements View.OnClickListener {
    final CheckedInRestaurantPage page;
    final Offer offer;

    ShareOfferClickListener(CheckedInRestaurantPage page, Offer offer) {
        this.page = page;
        this.offer = offer;
    }

    @Override
    public void onClick(View arg0) {
        page.sharePromo(offer.getType());
        page.trackButtonTap("share_offer", page.emptyText);
    }

}
