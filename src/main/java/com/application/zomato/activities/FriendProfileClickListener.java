/*
 * Item click handler for the platform friends list that launches the user page for the row at the
 * clicked position.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.application.zomato.user.UserPage;

class FriendProfileClickListener implements AdapterView.OnItemClickListener{
    final ViewPlatformFriends friends;

    FriendProfileClickListener(ViewPlatformFriends friends){
        this.friends=friends;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Looks the user up by position in the activity's list, so that list must match what the
        // adapter shows; non-positive ids are ignored.
        int uid = friends.friends.get(pos).getId();
        if(uid > 0){
            Intent intent = new Intent(friends.context,UserPage.class);
            intent.putExtra("USERID", uid);
            friends.startActivity(intent);
        }
    }

}
