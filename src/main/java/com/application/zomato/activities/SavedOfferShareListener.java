/*
 * Share button handler that passes a saved offer and its restaurant to the saved offers screen's
 * share routine; it does nothing when either is missing.
 */
package com.application.zomato.activities;

import android.view.View;

import com.zomato.model.Offer;

class SavedOfferShareListener implements android.view.View.OnClickListener {
    final SavedOffersAdapter adapter;
    final Offer offer;

    SavedOfferShareListener(SavedOffersAdapter adapter, Offer offer) {
        super();
        this.adapter = adapter;
        this.offer = offer;
    }

    public void onClick(View view) {
        if (offer != null && offer.getRestaurant() != null) {
            SavedOffers.shareOffer(adapter.offers, offer, offer.getRestaurant());
        }
    }

}
