/*
 * Dismiss action for the signup-side prompt. It closes the adapter's promo dialog when present and
 * is a no-op before showPromoPopup has built one.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class DismissSignupPopupListener implements ClickListener {
    final FeedAdapter adapter;
    DismissSignupPopupListener(FeedAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(@Nullable View v) {
        if (adapter.promoDialog != null) {
            adapter.promoDialog.dismiss();
        }
    }
}
