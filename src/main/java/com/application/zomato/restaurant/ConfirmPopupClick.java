/*
 * Dialog button handler that opens the feedback flow of AppRatingManager for the fragment's
 * context and then closes the fragment's shared alert dialog.
 */
package com.application.zomato.restaurant;

import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.rating.AppRatingManager;
import com.zomato.listeners.ClickListener;

class ConfirmPopupClick implements ClickListener {
    final RestaurantPageFragment fragment;

    ConfirmPopupClick(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(@Nullable final View view) {
        AppRatingManager.getInstance(fragment.activityContext).openFeedback();
        // This is the same dialog instance the other popup buttons dismiss, so it must already be
        // built.
        fragment.alertDialog.dismiss();
    }
}
