/*
 * First-button handler on the rating popup. It switches the popup to the rate prompt through the
 * adapter's showLoginPopup.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class LoginPopupListener implements ClickListener {
    final FeedAdapter adapter;
    LoginPopupListener(FeedAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onClick(@Nullable View v) {
        adapter.showLoginPopup();
    }
}
