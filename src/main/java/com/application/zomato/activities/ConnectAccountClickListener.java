/*
 * View click listener that forwards every click to the activity's showDisconnectFacebookDialog and
 * keeps no other state.
 */
package com.application.zomato.activities;

import android.view.View;

class ConnectAccountClickListener implements View.OnClickListener {
    final ConnectedAccounts activity;

    ConnectAccountClickListener(ConnectedAccounts connectedAccounts) {
        activity =  connectedAccounts;
    }

    @Override
    public void onClick(View view) {
        activity.showDisconnectFacebookDialog();
    }
}
