/*
 * Confirm action of the rate prompt. It asks AppRatingManager to open the store page, then closes
 * the adapter's promo dialog if one exists. The dialog is non-cancelable, so one of these buttons
 * must dismiss it.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.rating.AppRatingManager;
import com.zomato.listeners.ClickListener;

class LoginConfirmListener implements ClickListener {
    final FeedAdapter adapter;

    LoginConfirmListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(@Nullable View v) {
        AppRatingManager.getInstance(adapter.activity).openPlayStore();
        if (adapter.promoDialog != null) {
            adapter.promoDialog.dismiss();
        }
    }
}
