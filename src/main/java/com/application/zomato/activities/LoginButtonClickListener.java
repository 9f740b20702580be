package com.application.zomato.activities;

import android.view.View;

/**
 * Starts login with the clicked view.
 */
class LoginButtonClickListener implements View.OnClickListener {

    final ZomatoActivity activity;

    LoginButtonClickListener(final ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.login(v);
    }
}
