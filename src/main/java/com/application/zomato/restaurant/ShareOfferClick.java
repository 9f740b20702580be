/*
 * Tap handler for an offer's share button. It attaches the offer to the view, starts the pop
 * animation and records the tap.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.zomato.model.Offer;
import com.zomato.ui.android.animation.InteractionTracker;

class ShareOfferClick implements View.OnClickListener {
    final RestaurantPageFragment fragment;
    final Offer item;

    ShareOfferClick(final RestaurantPageFragment fragment, final Offer item) {
        super();
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        // The offer is put in the view's tag before animating, because the pop-end handler reads
        // the offer back from the tag to share it.
        v.setTag(item);
        InteractionTracker.with(fragment.componentCallbacks).animate(v);
        fragment.trackButtonTap("share_offer", fragment.triggerIdentifier);
    }
}
