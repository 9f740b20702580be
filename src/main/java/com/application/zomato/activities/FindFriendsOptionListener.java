/*
 * Passes the tapped view itself to FindFriends.openOption, which uses the view's id to decide what
 * to open.
 */
package com.application.zomato.activities;

import android.view.View;

/**
 * One of the ways to find friends was tapped.
 */
class FindFriendsOptionListener implements View.OnClickListener {

    final FindFriends activity;

    FindFriendsOptionListener(FindFriends activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openOption(view);
    }
}
