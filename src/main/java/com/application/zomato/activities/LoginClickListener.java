package com.application.zomato.activities;

import android.view.View;

/**
 * Forwards button clicks to activity.login.
 */
class LoginClickListener implements View.OnClickListener {
    final ZomatoActivity activity;

    LoginClickListener(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.login(v);
    }
}
