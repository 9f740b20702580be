/*
 * On click, opens the stats screen for the fragment's current user and logs a
 * "tapped_foodie_level" event with two empty extra strings.
 */
package com.application.zomato.user;

import android.view.View;

class FoodieLevelClickListener implements View.OnClickListener {

    final UserPageFragment fragment;

    FoodieLevelClickListener(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The user's id is read at click time, so fragment.user must already be set.
        fragment.openUserStats(fragment.user.getId());
        fragment.trackEvent("tapped_foodie_level", "", "");
    }
}
