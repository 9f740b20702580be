/*
 * Opens profile editing only when the viewed user is the device's own user, and sends that user to
 * login instead when not signed in.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.app.AppUtils;

class UserEditClickListener implements View.OnClickListener {

    final UserPageFragment fragment;

    UserEditClickListener(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The stored "uid" defaults to 0 when missing, so with no saved uid only a user id of 0
        // matches; on any other profile the click does nothing.
        if (fragment.user.getId() == fragment.prefs.getInt("uid", 0)) {
            if (AppUtils.isLoggedIn(fragment.activity))
                fragment.openEditProfile();
            else AppUtils.openLogin(false, fragment.activity);
        }
    }
}
