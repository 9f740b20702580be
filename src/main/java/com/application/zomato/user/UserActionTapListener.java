/*
 * Opens the current user's stats on click and ignores clicks while fragment.user is null, so it
 * can be attached before a user is set.
 */
package com.application.zomato.user;

import android.view.View;

class UserActionTapListener implements View.OnClickListener {

    final UserPageFragment fragment;

    UserActionTapListener(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.user != null)
            fragment.openUserStats(fragment.user.getId());
    }
}
