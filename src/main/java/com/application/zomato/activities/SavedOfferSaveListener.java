/*
 * Save button handler for a saved-offer row that animates the save icon, then tracks and sends
 * either a save or an unsave for the offer. It decides which from the icon's current text colour.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.R;
import com.application.zomato.upload.UploadManager2;
import com.zomato.model.Offer;
import com.zomato.ui.android.IconFonts.IconFont;

class SavedOfferSaveListener implements android.view.View.OnClickListener {
    final SavedOffersAdapter adapter;
    final Offer offer;
    final IconFont icon;
    final int position;

    SavedOfferSaveListener(SavedOffersAdapter adapter, Offer offer, IconFont icon, int position) {
        super();
        this.adapter = adapter;
        this.offer = offer;
        this.icon = icon;
        this.position = position;
    }

    public void onClick(View view) {
        if (offer != null && offer.getRestaurant() != null) {
            adapter.offers.saveAnimator.animate(icon);
            // A red icon means the offer is already saved, so red gives "removed_offer" and any
            // other colour gives "saved_offer"; the adapter paints saved offers red.
            String action = icon.getCurrentTextColor() != adapter.offers.getResources().getColor(R.color.color_red) ? "saved_offer" : "removed_offer";
            SavedOffers.trackSavedOfferAction(adapter.offers, action, (new StringBuilder()).append("").append(position + 1).toString());
            // The same colour test picks the state code: 1510 goes with saving and 1511 with
            // removing. Both colour reads happen after animate is called.
            UploadManager2.refreshUserState(offer.getOfferId(), icon.getCurrentTextColor() != adapter.offers.getResources().getColor(R.color.color_red) ? 1510 : 1511, offer.getRestaurant().getId());
        }
    }

}
