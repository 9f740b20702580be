/*
 * Click listener that runs the signup confirmation screen's back handling on any click, exactly as
 * pressing back would.
 */
package com.application.zomato.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final SignupConfirm activity;

    BackClickListener(SignupConfirm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
