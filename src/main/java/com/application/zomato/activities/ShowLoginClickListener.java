/*
 * Click handler that sets currentScreen to 88 and then shows the layout_login view through the
 * activity's showScreen, passing true.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.R;

class ShowLoginClickListener implements View.OnClickListener {
    final ZomatoActivity activity;

    ShowLoginClickListener(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentScreen = 88;
        activity.showScreen(activity.findViewById(R.id.layout_login), true);
    }
}
