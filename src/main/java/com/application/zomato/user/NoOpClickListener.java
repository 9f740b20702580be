/*
 * Click listener whose onClick does nothing, used to take up a view's click so it has no effect.
 */
package com.application.zomato.user;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final NewExpertiseActivity activity;

    NoOpClickListener(NewExpertiseActivity newexpertiseactivity) {
        activity = newexpertiseactivity;
    }

    @Override
    public void onClick(View view) {
    }
}
