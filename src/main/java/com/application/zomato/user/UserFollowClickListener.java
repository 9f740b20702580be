/*
 * Passes a follow-button click, with its view, to the fragment's onFollowClick when the user is
 * logged in; otherwise it opens the login screen and no follow action runs.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.app.AppUtils;

class UserFollowClickListener implements View.OnClickListener {

    final UserPageFragment fragment;

    UserFollowClickListener(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(AppUtils.isLoggedIn(fragment.activity))
            fragment.onFollowClick(v);
        else
            AppUtils.openLogin(false, fragment.activity);
    }
}
