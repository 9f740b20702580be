/*
 * Opens the login screen on click when the user is not signed in; for a signed-in user, the click
 * does nothing.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.app.AppUtils;

class UserLoginClickListener implements View.OnClickListener {

    final UserPageFragment fragment;

    UserLoginClickListener(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isLoggedIn(fragment.activity))
            AppUtils.openLogin(false, fragment.activity);
    }
}
