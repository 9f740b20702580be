/*
 * Forwards each click to the page's findFriends method and passes along the clicked view, which
 * may be null.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class FindFriendsClickListener implements ClickListener {

    final UserListsPage page;

    FindFriendsClickListener(UserListsPage page) {
        this.page = page;
    }
    @Override
    public void onClick(@Nullable View clickedView) {
       page.findFriends(clickedView);
    }
}
