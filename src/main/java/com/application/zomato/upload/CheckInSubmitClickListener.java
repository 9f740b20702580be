/*
 * Routes a tap on the check-in button straight to the owning CheckInActivity's checkIn method and
 * keeps no state of its own.
 */
package com.application.zomato.upload;

import android.view.View;

/**
 * The check-in button.
 */
class CheckInSubmitClickListener implements View.OnClickListener {

    final CheckInActivity activity;

    CheckInSubmitClickListener(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkIn();
    }
}
