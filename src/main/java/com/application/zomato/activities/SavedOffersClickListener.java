/*
 * Click handler that asks the saved offers screen to retry its load; it accepts a null view, which
 * it never reads.
 */
package com.application.zomato.activities;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class SavedOffersClickListener implements ClickListener {
    final SavedOffers offers;

    SavedOffersClickListener(SavedOffers offers) {
        super();
        this.offers = offers;
    }

    public void onClick(@Nullable View view) {
        offers.retryLoad();
    }


}
