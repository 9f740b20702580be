/*
 * Tap handler in the account fragment that records a "google app invite" event under the "drawer"
 * category and then opens the fragment's smart-share flow.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class GoogleInviteClickListener implements View.OnClickListener {
    final MyAccountFragment fragment;

    GoogleInviteClickListener(MyAccountFragment myAccountFragment) {
        this.fragment = myAccountFragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendEvent(this.fragment.activity, "drawer", "google app invite", "");
        this.fragment.openSmartShare();
    }
}
