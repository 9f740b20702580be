/*
 * View click listener that forwards every click to the activity's showDisconnectTwitterDialog and
 * keeps no other state.
 */
package com.application.zomato.activities;

import android.view.View;

class ConnectGoogleClickListener implements View.OnClickListener {
    final ConnectedAccounts activity;

    ConnectGoogleClickListener(ConnectedAccounts connectedAccounts) {
            activity = connectedAccounts;
    }

    @Override
    public void onClick(View view) {
        activity.showDisconnectTwitterDialog();
    }
}
