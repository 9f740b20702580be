/*
 * Calls setAllToggles with the negation of enableAllToggle's checked state, read at the moment of
 * the click.
 */
package com.application.zomato.activities;

import android.view.View;

/**
 * Turns every notification toggle on when "enable all" is tapped while it is off.
 */
class EnableAllClickListener implements View.OnClickListener {

    final EmailNotifications activity;

    EnableAllClickListener(EmailNotifications activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setAllToggles(!activity.enableAllToggle.isChecked());
    }
}
