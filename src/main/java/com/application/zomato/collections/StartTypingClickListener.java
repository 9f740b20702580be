/*
 * Returns the screen to an empty search awaiting input. It turns on overlay mode, marks the search
 * as not open, shows the keyboard and redraws the lists with results briefly visible. Then it
 * hides the results and shows the start-typing hint.
 */
package com.application.zomato.collections;

import android.view.View;

import com.application.zomato.R;

class StartTypingClickListener implements View.OnClickListener {
    final AddRestaurants activity;

    StartTypingClickListener(AddRestaurants addRestaurants) {
        activity = addRestaurants;
    }

    @Override
    public void onClick(final View v) {
        activity.setResultsVisible(true);
        activity.setOverlayMode(true);
        activity.searchOpen = false;
        activity.toggleKeyboard(true);
        activity.refreshLists();
        activity.setResultsVisible(false);
        activity.findViewById(R.id.start_typing_text).setVisibility(View.VISIBLE);
    }
}
