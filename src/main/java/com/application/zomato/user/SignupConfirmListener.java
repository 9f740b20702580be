/*
 * Confirm action of the improve-us prompt. It asks AppRatingManager to open feedback, then closes
 * the adapter's promo dialog if one exists. This is the only path out of the non-cancelable dialog
 * besides dismiss.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.rating.AppRatingManager;
import com.zomato.listeners.ClickListener;

class SignupConfirmListener implements ClickListener {
    final FeedAdapter adapter;

    SignupConfirmListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(@Nullable View v) {
        AppRatingManager.getInstance(adapter.activity).openFeedback();
        if (adapter.promoDialog != null) {
            adapter.promoDialog.dismiss();
        }
    }
}
