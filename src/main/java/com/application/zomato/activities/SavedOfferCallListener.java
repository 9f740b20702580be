/*
 * Call button handler for a saved-offer row that asks the saved offers screen to call the offer's
 * restaurant, passing along the row position.
 */
package com.application.zomato.activities;

import android.view.View;

import com.zomato.model.Offer;

class SavedOfferCallListener implements android.view.View.OnClickListener {
    final SavedOffersAdapter adapter;
    final Offer offer;
    final int position;

    SavedOfferCallListener(SavedOffersAdapter adapter, Offer offer, int position) {
        super();
        this.adapter = adapter;
        this.offer = offer;
        this.position = position;
    }

    public void onClick(View view) {
        // Nothing happens without a restaurant or a phone, or when the phone reads "NA" in any
        // letter case.
        if (offer != null && offer.getRestaurant() != null && offer.getRestaurant().getPhone() != null && !offer.getRestaurant().getPhone().equalsIgnoreCase("NA")) {
            adapter.offers.callRestaurant(offer.getRestaurant(), position);
        }
    }


}
