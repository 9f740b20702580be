/*
 * Click handler that sends a tap on its view to the activity's back-press handling, so the view
 * behaves like the system back button.
 */
package com.application.zomato.user;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final NewExpertiseActivity activity;

    BackClickListener(NewExpertiseActivity newexpertiseactivity) {
        activity = newexpertiseactivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
