package com.application.zomato.activities;

import android.view.View;

/**
 * Forwards the login sheet's submit clicks to activity.onLoginClick.
 */
class LoginClickListener implements View.OnClickListener {
    final ZomatoActivity activity;

    LoginClickListener(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onLoginClick(v);
    }
}
