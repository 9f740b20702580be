/*
 * Does the same as FoodieLevelClickListener, opening the user's stats and logging
 * "tapped_foodie_level", but ignores clicks while fragment.user is null.
 */
package com.application.zomato.user;

import android.view.View;

class FoodieLevelTapListener implements View.OnClickListener {

    final UserPageFragment fragment;

    FoodieLevelTapListener(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.user != null) {
            fragment.openUserStats(fragment.user.getId());
            fragment.trackEvent("tapped_foodie_level", "", "");
        }
    }
}
