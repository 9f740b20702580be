/*
 * Handles a tap on a smart card's main button and picks the behaviour from the card's name. The
 * rate card opens the store listing and is marked invalid, so pickNextCard skips it from then on.
 * The share card opens a share chooser and its stored state is left alone, so it stays in
 * rotation.
 */
package com.application.zomato.smartCards;

import android.app.Activity;
import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;
import com.zomato.listeners.ClickListener;

import org.json.JSONException;

class PositiveActionListener implements View.OnClickListener {

    final SmartShareCardView card;

    final Activity activity;

    final ClickListener clickListener;

    PositiveActionListener(SmartShareCardView card, Activity activity,ClickListener clickListener) {
        this.card = card;
        this.activity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        // Maps the card name to a case. Any other name leaves -1, so no action or event runs and
        // only the caller's listener is called.
        int condition = -1;
        switch (card.cardName){
            case "card_rate_us":
                condition = 0;
                break;
            case "card_share_us":
                condition = 1;
                break;
        }
        switch (condition){
            case 0:
                card.openPlayStoreListing(activity);
                try {
                    // Marking the card invalid happens after the store is opened, so the listing
                    // still opens even if the JSON write fails.
                    SmartCardManager.getInstance(card.getContext()).saveCardValidity(card.cardName, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalyticsTracker.sendEvent(card.getContext(),"SmartCardPromotions","Positive Action","Rate");
                break;
            case 1:
                SmartShareCardView.shareZomatoApp(activity);
                AnalyticsTracker.sendEvent(card.getContext(),"SmartCardPromotions","Positive Action","Share");
                break;
        }
        // Runs for every card name, after any action has started.
        clickListener.onClick(view);
    }

}
