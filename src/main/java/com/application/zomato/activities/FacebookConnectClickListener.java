/*
 * Forwards a tap to ConnectedAccounts.connectFacebook; the listener keeps no state beyond the
 * screen it was built for.
 */
package com.application.zomato.activities;

import android.view.View;

/**
 * Starts connecting the user's Facebook account from the connected accounts screen.
 */
class FacebookConnectClickListener implements View.OnClickListener {

    final ConnectedAccounts activity;

    FacebookConnectClickListener(ConnectedAccounts connectedAccounts) {
        activity = connectedAccounts;
    }

    @Override
    public void onClick(View view) {
        activity.connectFacebook();
    }
}
