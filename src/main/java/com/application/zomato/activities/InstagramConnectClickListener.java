/*
 * Forwards a tap to ConnectedAccounts.connectInstagram; the listener keeps no state beyond the
 * screen it was built for.
 */
package com.application.zomato.activities;

import android.view.View;

/**
 * Starts connecting the user's Instagram account from the connected accounts screen.
 */
class InstagramConnectClickListener implements View.OnClickListener {

    final ConnectedAccounts activity;

    InstagramConnectClickListener(ConnectedAccounts connectedAccounts) {
        activity = connectedAccounts;
    }

    @Override
    public void onClick(View view) {
        activity.connectInstagram();
    }
}
