/*
 * Second-button handler on the rating popup. It switches the popup to the improve-us prompt
 * through the adapter's showSignupPopup.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class SignupPopupListener implements ClickListener {
    final FeedAdapter adapter;
    SignupPopupListener(FeedAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onClick(@Nullable View v) {
        adapter.showSignupPopup();
    }
}
