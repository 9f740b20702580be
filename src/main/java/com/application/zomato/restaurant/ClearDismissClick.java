/*
 * Dialog button handler that calls openPlayStore on the AppRatingManager for the fragment's
 * context and then closes the fragment's shared alert dialog.
 */
package com.application.zomato.restaurant;

import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.rating.AppRatingManager;
import com.zomato.listeners.ClickListener;

class ClearDismissClick implements ClickListener {
    final RestaurantPageFragment fragment;

    ClearDismissClick(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(@Nullable final View view) {
        AppRatingManager.getInstance(fragment.activityContext).openPlayStore();
        // alertDialog is shared with the other popup handlers and must exist before this click
        // arrives.
        fragment.alertDialog.dismiss();
    }
}
