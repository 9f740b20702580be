/*
 * Button handler that opens the invite dialog on the platform friends screen; the clicked view is
 * not consulted.
 */
package com.application.zomato.activities;

import android.view.View;

class FriendsActionClickListener implements View.OnClickListener{
    final ViewPlatformFriends friends;

    FriendsActionClickListener(ViewPlatformFriends friends){
        this.friends=friends;
    }

    @Override
    public void onClick(View v) {
        friends.showInviteDialog();
    }
}
