/*
 * Click handler that forwards every click to the fragment's shareProfile, ignoring the clicked
 * view.
 */
package com.application.zomato.user;

import android.view.View;

class UserActionClickListener2 implements View.OnClickListener {

    final UserPageFragment fragment;

    UserActionClickListener2(UserPageFragment userPageFragment) {
        fragment = userPageFragment;
    }
    @Override
    public void onClick(View v) {
        fragment.shareProfile();
    }
}
