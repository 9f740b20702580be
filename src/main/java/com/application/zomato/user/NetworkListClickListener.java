/*
 * Calls the fragment's openUserList with the which value fixed when the listener was made, so one
 * class serves every list button in the header.
 */
package com.application.zomato.user;

import android.view.View;

/**
 * Opens one of the profile's lists from the header: followers, following, bookmarks or been-there.
 */
class NetworkListClickListener implements View.OnClickListener {

    final UserPageFragment fragment;
    final int which;

    NetworkListClickListener(UserPageFragment fragment, int which) {
        this.fragment = fragment;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        fragment.openUserList(which);
    }
}
