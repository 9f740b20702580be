package com.application.zomato.activities;

import android.view.View;

/**
 * Starts sign-up from the sign-up sheet's submit button.
 */
class LoginButtonClickListener implements View.OnClickListener {

    final ZomatoActivity activity;

    LoginButtonClickListener(final ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onSignupClick(v);
    }
}
