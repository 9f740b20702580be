/*
 * Opens the profile page of the tapped friend in the platform friends list, passing the user id as
 * the USERID extra.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.application.zomato.user.UserPage;

class FollowableFriendClickListener implements AdapterView.OnItemClickListener {
    final ViewPlatformFriends friends;

    FollowableFriendClickListener(ViewPlatformFriends friends){
        this.friends=friends;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        int uid = friends.friends.get(pos).getId();

        // Ids of zero or less, such as the -1 loading row, open nothing.
        if(uid > 0){
            Intent userIntent = new Intent(friends.context,UserPage.class);
            userIntent.putExtra("USERID", uid);
            friends.startActivity(userIntent);
        }
    }
}
