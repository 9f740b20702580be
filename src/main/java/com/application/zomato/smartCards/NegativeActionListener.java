/*
 * Handles a tap on a smart card's dismiss button. It stores false for the card's action key
 * through SmartCardManager, so getCardToShow stops offering cards for that key, then forwards the
 * click and logs an analytics event.
 */
package com.application.zomato.smartCards;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;
import com.zomato.listeners.ClickListener;

import org.json.JSONException;

class NegativeActionListener implements View.OnClickListener {

    final SmartShareCardView card;

    final ClickListener clickListener;

    NegativeActionListener(SmartShareCardView card, ClickListener clickListener) {
        this.card = card;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        try {
            // A JSON failure is only printed, and the click is still forwarded and tracked.
            SmartCardManager.getInstance(card.getContext()).saveUserAction(card.actionKey, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clickListener.onClick(view);
        if(card.cardName.equals("card_rate_us")) {
            AnalyticsTracker.sendEvent(card.getContext(),"SmartCardPromotions","Negative Action","Rate");
        }
        else {
            // Any name other than card_rate_us is reported as a share event.
            AnalyticsTracker.sendEvent(card.getContext(),"SmartCardPromotions","Negative Action","Share");
        }
    }
}
