/*
 * Bookmark icon handler on a saved offer's restaurant snippet that flips the restaurant's bookmark
 * and tracks the action with the row's one-based position.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Offer;

class SavedOfferWishlistListener implements ClickListener {
    final SavedOffersAdapter adapter;
    final Offer offer;
    final int position;

    SavedOfferWishlistListener(SavedOffersAdapter adapter, Offer offer, int position) {
        super();
        this.adapter = adapter;
        this.offer = offer;
        this.position = position;
    }

    public void onClick(View view) {
        if (offer != null && offer.getRestaurant() != null) {
            // The restaurant is flagged as having a bookmark request in progress before the
            // request is sent.
            offer.getRestaurant().setWishlistRunning(true);
            String action = !offer.getRestaurant().isUserWishlist() ? "bookmarked_restaurant" : "unbookmark_restaurant";
            // Both the action name and the value come from the current state: an unbookmarked
            // restaurant sends 1, a bookmarked one sends 0.
            UploadManager2.setBookmark(offer.getRestaurant().getId(), !offer.getRestaurant().isUserWishlist() ? 1 : 0);
            SavedOffers.trackSavedOfferAction(adapter.offers, action, (new StringBuilder()).append("").append(position + 1).toString());
        }
    }

}
