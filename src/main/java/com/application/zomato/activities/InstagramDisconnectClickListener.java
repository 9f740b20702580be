/*
 * View click listener that forwards every click to the activity's disconnectInstagram and keeps no
 * other state.
 */
package com.application.zomato.activities;

import android.view.View;

class InstagramDisconnectClickListener  implements View.OnClickListener {
    final ConnectedAccounts activity;

    InstagramDisconnectClickListener(ConnectedAccounts connectedAccounts) {
        activity = connectedAccounts;
    }

    @Override
    public void onClick(View v) {

        activity.disconnectInstagram();
    }
}
