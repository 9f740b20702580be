/*
 * Forwards the click and its view to the fragment's onFollowClick, without the login check that
 * UserFollowClickListener applies.
 */
package com.application.zomato.user;

import android.view.View;

class UserInfoClickListener implements View.OnClickListener {

    final UserPageFragment fragment;

    UserInfoClickListener(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onFollowClick(v);
    }
}
