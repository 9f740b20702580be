/*
 * On click, opens the stats screen for the fragment's current user; unlike UserActionTapListener,
 * it expects fragment.user to be set already.
 */
package com.application.zomato.user;

import android.view.View;

class UserActionClickListener implements View.OnClickListener {

    final UserPageFragment fragment;

    UserActionClickListener(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openUserStats(fragment.user.getId());
    }
}
