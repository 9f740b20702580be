/*
 * Handles a tap on the drawer's bookmarks entry. A logged-in user is tracked and sent to
 * UserBookmarks with the stored uid. A logged-out user is sent to the login screen instead.
 */
package com.application.zomato.main;

import android.content.Intent;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ShowcaseHelper;
import com.application.zomato.user.UserBookmarks;

/**
 * Opens bookmarks for logged-in users; others are sent to login.
 */
class BookmarksClickListener2 implements View.OnClickListener {
    final Home home;

    BookmarksClickListener2(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isLoggedIn(this.home)) {
            ShowcaseHelper.getInstance2().isShowing();
            // This event is tracked only on the logged-in path.
            this.home.trackHomeEvent("DrawerViewAllBookmarks");
            Intent intent = new Intent(this.home, UserBookmarks.class);
            // Falls back to user id 0 when no uid is stored.
            intent.putExtra("user_id", this.home.prefs.getInt("uid", 0));
            this.home.startActivity(intent);
        } else {
            // No bookmarks screen is opened here, so the user must tap again after logging in.
            AppUtils.openLogin(false, this.home);
        }
        // The tap is tracked whether or not the user is logged in.
        this.home.trackHomeTap("tapped_bookmark", "navigation_bar");
    }
}
