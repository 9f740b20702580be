/*
 * Click handler that calls ConnectedAccounts.connectTwitter, keeping the activity reference it was
 * built with.
 */
package com.application.zomato.activities;

import android.view.View;

/**
 * Starts connecting the user's Twitter account from the connected accounts screen.
 */
class TwitterConnectClickListener implements View.OnClickListener {

    final ConnectedAccounts activity;

    TwitterConnectClickListener(ConnectedAccounts connectedAccounts) {
        activity = connectedAccounts;
    }

    @Override
    public void onClick(View view) {
        activity.connectTwitter();
    }
}
