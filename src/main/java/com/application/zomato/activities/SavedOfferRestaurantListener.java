/*
 * Row click handler that opens the restaurant page for a saved offer's restaurant and records the
 * visit with the saved offers tracker.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.application.zomato.restaurant.RestaurantPage;
import com.zomato.model.Offer;

class SavedOfferRestaurantListener implements android.view.View.OnClickListener {
    final SavedOffersAdapter adapter;
    final Offer offer;
    final int position;

    SavedOfferRestaurantListener(SavedOffersAdapter adapter, Offer offer, int position) {
        super();
        this.adapter = adapter;
        this.offer = offer;
        this.position = position;
    }

    public void onClick(View view) {
        if (offer != null && offer.getRestaurant() != null) {
            Intent intent = new Intent(adapter.offers, RestaurantPage.class);
            Bundle bundle = new Bundle();
            bundle.putString("Source", "mContext");
            bundle.putInt("res_id", offer.getRestaurant().getId());
            bundle.putString("trigger_identifier", "saved_offer_page");
            // The source, restaurant id and trigger go in a bundle nested under the "Init" extra,
            // not as top-level extras.
            intent.putExtra("Init", bundle);
            adapter.offers.startActivity(intent);
            // The tracked position is one-based and sent as a string, so row 0 is reported as "1".
            SavedOffers.trackSavedOfferAction(adapter.offers, "visited_restaurant_page", (new StringBuilder()).append("").append(position + 1).toString());
        }
    }


}
